/*
 * Converts between date strings, epoch millis and Joda DateTime values, mostly reading "yyyy-MM-dd
 * HH:mm:ss" text as UTC and writing it in another pattern, often in the Europe/Berlin zone. The
 * helpers fall back instead of throwing. parseDateAsUTC returns the current time on failure, while
 * the string-to-string reformatters return their input unchanged. getPublishedDate,
 * getDateTimePair, compareDates and isDateTimeAfterNow all build on parseDateAsUTC, so they
 * inherit its "now" fallback. getPublishedDate takes an Android context from CoreController to
 * turn an age into localized labels.
 */
package rtl2.whitelabel.core.utils

import android.text.TextUtils
import android.util.Pair
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat
import org.joda.time.format.PeriodFormatterBuilder
import rtl2.whitelabel.core.CoreController
import rtl2.whitelabel.core.R

object DateUtils {
    const val DATE_FORMAT_STARTS_WITH_DAY = "E dd.MM.yyyy"
    const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val DATE_TIME_FORMAT_YYYY_MM_DD = "yyyy-MM-dd"
    const val DATE_FORMAT_DD_MM_YYYY = "dd.MM.yyyy"
    const val DATE_TIME_FORMAT_STARTS_WITH_DAY = "E dd.MM.yyyy, HH:mm"
    const val DATE_TIME_FORMAT_HH_MM = "HH:mm"
    const val DATE_TIME_FORMAT_WITH_T = "yyyy-MM-dd'T'HH:mm:ss"

    /**
     * Parses with DATE_TIME_FORMAT in UTC. A null or non-matching string, such as one with a "T"
     * separator, yields DateTime.now(), so bad input looks like the present moment.
     */
    fun parseDateAsUTC(date: String?): DateTime {
        var dateTime: DateTime
        try {
            dateTime = DateTimeFormat.forPattern(DATE_TIME_FORMAT).withZone(DateTimeZone.UTC).parseDateTime(date)
        } catch (t: Throwable) {
            dateTime = DateTime.now()
            loge("Cant parse date: $date", t)
        }

        return dateTime
    }

    /**
     * Accepts ISO-8601 forms such as "2020-05-01T10:00:00Z" or a bare date, and expresses the
     * result in UTC. On failure it falls back to now() like parseDateAsUTC.
     */
    @JvmStatic
    fun parseDateAsUTCWithoutFormatting(date: String): DateTime {
        var dateTime: DateTime
        try {
            dateTime = ISODateTimeFormat.dateTimeParser().withZoneUTC().parseDateTime(date)
        } catch (t: Throwable) {
            dateTime = DateTime.now()
            loge("Cant parse date: $date", t)
        }

        return dateTime
    }

    fun getDuration(timeInMillis: Long): String {
        // Duration.toPeriod fills only hours, minutes, seconds and millis, so hours can exceed 24.
        // For example, 3725000 ms prints as "01:02:05", and millis are dropped.
        val duration = Duration(timeInMillis).toPeriod()
        return PeriodFormatterBuilder()
            .minimumPrintedDigits(2).appendHours().printZeroAlways()
            .appendSuffix(":").printZeroAlways()
            .appendMinutes().printZeroAlways()
            .appendSuffix(":").printZeroAlways()
            .appendSeconds().printZeroAlways()
            .toFormatter()
            .print(duration)
    }

    fun getDateFormatted(dateTimeInMillis: Long, expectedFormat: String): String {
        return try {
            // Uses the device default zone. An invalid pattern is caught and yields "".
            DateTime(dateTimeInMillis).toString(expectedFormat)
        } catch (t: Throwable) {
            loge("Exception thrown: ", t)
            ""
        }

    }

    fun getPublishDate(date: String, dateFormat: String): String? {
        return getPublishDate(date, DATE_TIME_FORMAT, dateFormat)
    }

    /**
     * Reads date as UTC in actualFormat and prints it in Berlin time. For example, "2021-07-01
     * 10:00:00" with "HH:mm" gives "12:00" in summer time. On failure the input is returned
     * unchanged.
     */
    fun getPublishDate(date: String, actualFormat: String, expectedFormat: String): String? {
        var publishDate: String? = date
        try {
            publishDate = DateTimeFormat
                .forPattern(actualFormat)
                .withZone(DateTimeZone.UTC)
                .parseDateTime(date)
                .toString(
                    DateTimeFormat.forPattern(expectedFormat).withZone(DateTimeZone.forID("Europe/Berlin"))
                )
        } catch (t: Throwable) {
            loge("Cant parse date: $date", t)
        }

        return publishDate
    }

    fun getDateFormatted(date: String, expectedFormat: String): String? {
        var publishDate: String? = date
        try {
            // DateTime.parse keeps the offset written in the string and uses the default zone if
            // there is none, so nothing is converted to Berlin here.
            publishDate = DateTime.parse(date).toString(expectedFormat)
        } catch (t: Throwable) {
            loge("Cant parse date: $date", t)
        }

        return publishDate
    }

    fun getPublishedDate(updatedAt: String?): String? {
        return try {
            val date = parseDateAsUTC(updatedAt)

            // A future date gives a negative age, which matches no branch and returns "". An
            // unparseable date parses as now, giving an age near zero, and likewise ends in "".
            val timeInMillis = DateTime.now(DateTimeZone.UTC).millis - date.millis
            val days = TimeUnit.MILLISECONDS.toDays(timeInMillis).toInt()
            // Each value is the total age in that unit, not a remainder. The when picks the
            // largest nonzero unit: 90 minutes has days 0 and hours 1, so it shows the one-hour
            // label.
            val hours = TimeUnit.MILLISECONDS.toHours(timeInMillis).toInt()
            val minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMillis).toInt()
            val seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMillis).toInt()
            val context = CoreController.context

            return when {
                days > 0 -> {
                    // Uses the device default zone, unlike the Berlin conversions elsewhere.
                    val resultDate = date.withZone(DateTimeZone.getDefault()).toString(DATE_TIME_FORMAT_STARTS_WITH_DAY)
                    try {
                        // If the resource formatting throws, the bare formatted date is returned
                        // instead.
                        context.getString(R.string.news_feed_date_time, resultDate)
                    } catch (t: Throwable) {
                        loge("Parsing date failed", t)
                        resultDate
                    }
                }
                hours > 0 -> {
                    if (hours == 1) context.getString(R.string.label_1_hour)
                    else context.getString(R.string.label_x_hours, hours)
                }

                minutes > 0 -> {
                    if (minutes == 1) context.getString(R.string.label_1_minute)
                    else context.getString(R.string.label_x_minutes, minutes)
                }

                seconds > 0 -> {
                    if (seconds == 1) context.getString(R.string.label_1_second)
                    else context.getString(R.string.label_x_seconds, seconds)
                }

                else -> ""
            }
        } catch (t: Throwable) {
            loge("Parsing date failed", t)
            return ""
        }

    }

    fun getDateTimePair(dateTime: String?): Pair<String, String> {
        var date = ""
        var time = ""
        // Null or empty input yields ("", "").
        if (!TextUtils.isEmpty(dateTime)) {
            try {
                // parseDateAsUTC does not throw, so non-empty unparseable input gives the current
                // Berlin date and time. For example, "2021-01-15 23:30:00" becomes ("2021-01-16",
                // "00:30:00").
                val dt = parseDateAsUTC(dateTime).withZone(DateTimeZone.forID("Europe/Berlin"))
                date = dt.toString(DATE_TIME_FORMAT_YYYY_MM_DD)
                try {
                    time = dt.toString("HH:mm:ss")
                } catch (t: Throwable) {
                }

            } catch (t: Throwable) {}
        }
        return Pair(date, time)
    }

    fun getDateTimePairNow(): Pair<String, String> {
        // Round-trips the current UTC time through DATE_TIME_FORMAT, which truncates it to whole
        // seconds before the Berlin split.
        return getDateTimePair(DateTime.now(DateTimeZone.UTC).toString(DATE_TIME_FORMAT))
    }

    /**
     * Gives the same result as getDateTimePairNow.
     */
    fun getDateTimeNowPair(): Pair<String, String> {
        return getDateTimePair(DateTime.now(DateTimeZone.UTC).toString(DATE_TIME_FORMAT))
    }


    fun compareDates(t1: String?, t2: String?): Int {
        // If either side is null, the result is 0, i.e. treated as equal.
        return if (t1 != null && t2 != null) {
            // Returns a negative, zero or positive value by instant. An unparseable side counts as
            // now.
            parseDateAsUTC(t1).millis.compareTo(parseDateAsUTC(t2).millis)
        } else 0
    }

    fun isDateTimeAfterNow(openUntil: String): Boolean {
        // An unparseable value parses as now, so the result is normally false.
        val mDate = parseDateAsUTC(openUntil)
        return mDate.isAfterNow
    }

    fun getDateFromUTCToEuropeBerlin(date: String): String? {
        var publishDate: String? = date
        try {
            // Applies the same pattern on both sides, changing only the zone from UTC to Berlin.
            // On failure the input is returned unchanged.
            publishDate = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                .withZone(DateTimeZone.UTC)
                .parseDateTime(date)
                .toString(
                    DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                        .withZone(DateTimeZone.forID("Europe/Berlin"))
                )
        } catch (t: Throwable) {
            loge("Cant parse date: $date", t)
        }

        return publishDate
    }


}
