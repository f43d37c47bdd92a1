/*
 * Parses, compares and formats date strings and durations for display. Strings in the form
 * yyyy-MM-dd HH:mm:ss are read as UTC by parseDateTime2, which compareDates, timeUntil and
 * isInFuture all go through, while reformatDateToBerlin and reformatDate write them out in
 * Europe/Berlin time. A parse failure is logged and replaced by the current time or by the
 * unchanged input, so none of these methods throws on a bad string. formatDuration and
 * durationLabel pick the largest whole unit of a millisecond span and take their text from string
 * resources of the app instance.
 */
package rtl2.whitelabel.utils;

import android.content.Context;
import android.util.Pair;

import de.rtl2apps.loveisland.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

import app.util.Logger;
import app.ext.AppServicesKt;
import rtl2.whitelabel.AppController;

public class DateUtils2 {

    /**
     * Compare two dates
     * @return -1 if date1 < date2 | 1 if date1 > date2 | 0 if date1 == date2
     */
    public static int compareDates(String date1, String date2) {
        // A null on either side returns 0, so it cannot be told apart from equal dates; an
        // unparseable string is compared as the current time, because parseDateTime2 falls back to
        // now.
        if (date1 != null && date2 != null) {
            return Long.compare(parseDateTime2(date1).getMillis(), parseDateTime2(date2).getMillis());
        }
        return 0;
    }

    public static String formatTimeSince(long timestamp) {
        // A timestamp in the future gives a negative difference, which formatDuration shows as
        // zero seconds.
        long difference = DateTime.now().getMillis() - timestamp;
        return formatDuration(difference);
    }

    /**
     * Converts a UTC date string to Europe/Berlin time; returns the input unchanged if it can't be parsed.
     */
    public static String reformatDateToBerlin(String date) {
        try{
            // The input is read as UTC and written in the same pattern in Berlin time, so 12:00:00
            // becomes 13:00:00 in winter and 14:00:00 in summer.
            DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.UTC).parseDateTime(date);
            return dateTime.toString(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.forID("Europe/Berlin")));
        } catch (Throwable throwable) {
            Logger.logError("Cant parse date: " + date, throwable);
        }
        return date;
    }

    public static String reformatDate(String date, String sourceFormat, String pattern) {
        try{
            // Same UTC-to-Berlin conversion, but with caller-chosen input and output patterns; on
            // failure date keeps the input text.
            DateTime dateTime = DateTimeFormat.forPattern(sourceFormat).withZone(DateTimeZone.UTC).parseDateTime(date);
            String berlinDateString = dateTime.toString(DateTimeFormat.forPattern(pattern).withZone(DateTimeZone.forID("Europe/Berlin")));
            date = berlinDateString;
        } catch (Throwable throwable) {
            Logger.logError("Cant parse date: " + date, throwable);
        }
        // The uppercase setting applies to the converted text and to the unchanged input alike,
        // using the default locale.
        return AppServicesKt.getPreferences().useUppercaseDates() ? date.toUpperCase(Locale.getDefault()) : date;
    }

    public static String timeUntil(String created) {
        String time = "";
        try {
            DateTime now = DateTime.now(DateTimeZone.UTC);
            DateTime dateTime = parseDateTime2(created);
            // hours is the whole span in hours, while minutes keeps only the remainder below an
            // hour: 90 minutes ahead gives hours 1 and minutes 30, so the hours format is used.
            int hours = Hours.hoursBetween(now, dateTime).getHours();
            int minutes = Minutes.minutesBetween(now, dateTime).getMinutes() % 60;
            int seconds = Seconds.secondsBetween(now, dateTime).getSeconds() % 3600;
            Context context = AppController.getAppInstance();
            // The branches run from the largest unit down: 45 seconds ahead gives hours 0, minutes
            // 0 and seconds 45, so the less-than-a-minute text is shown, and a past time ends in
            // the round-end text.
            if (hours > 0) {
                time = context.getString(R.string.band_ranking_time_hours_format, hours, minutes);
            } else if (minutes >= 1) {
                time = context.getString(R.string.band_ranking_time_less_than_hour_format, minutes);
            } else if (seconds > 0) {
                time = context.getString(R.string.band_ranking_time_less_than_minute);
            } else {
                time = context.getString(R.string.band_ranking_time_round_end);
            }
        } catch (Throwable throwable) {
            // Any failure while computing or formatting yields an empty string instead of an
            // exception.
            time = "";
        }
        return time;
    }

    public static String formatDuration(long duration) {
        // Each value is the whole span in that unit, not a remainder: 90 minutes gives hours 1 and
        // minutes 90, and because hours is checked first the result is the hours text with 1.
        final int days = (int) TimeUnit.MILLISECONDS.toDays(duration);
        final int hours = (int) TimeUnit.MILLISECONDS.toHours(duration);
        final int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration);
        final int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(duration);
        Context context = AppController.getAppInstance();
        if (days > 0) {
            // Exactly one day uses a text without a number argument; two or more days pass the
            // count.
            if (days == 1) {
                return context.getString(R.string.label_chat_1_day);
            }
            return context.getString(R.string.label_chat_x_days, days);
        }
        if (hours > 0) {
            return context.getString(R.string.label_chat_x_hours, hours);
        }
        if (minutes > 0) {
            return context.getString(R.string.label_chat_x_minutes, minutes);
        }
        // A negative duration passes every check above, since all its units are below 1, and lands
        // here with seconds clamped to 0.
        return context.getString(R.string.label_chat_x_seconds, seconds < 0 ? 0 : seconds);
    }

    /**
     * Returns the count together with the string resource id, so the caller formats the text, with
     * a singular resource whenever the count is exactly 1.
     */
    public static Pair<Integer, Integer> durationLabel(long duration) {
        final int days = (int) TimeUnit.MILLISECONDS.toDays(duration);
        final int hours = (int) TimeUnit.MILLISECONDS.toHours(duration);
        final int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration);
        final int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(duration);
        if (days > 0) {
            if (days == 1) {
                return new Pair<>(Integer.valueOf(1), R.string.label_single_day);
            }
            return new Pair<>(Integer.valueOf(days), R.string.label_multi_days);
        }
        if (hours > 0) {
            if (hours == 1) {
                return new Pair<>(Integer.valueOf(1), R.string.label_single_hour);
            }
            return new Pair<>(Integer.valueOf(hours), R.string.label_multi_hours);
        }
        if (minutes > 0) {
            if (minutes == 1) {
                return new Pair<>(Integer.valueOf(1), R.string.label_single_minute);
            }
            return new Pair<>(Integer.valueOf(minutes), R.string.label_multi_minutes);
        }
        if (seconds == 1) {
            return new Pair<>(Integer.valueOf(1), R.string.label_single_second);
        }
        // Unlike formatDuration, a negative duration is not clamped here and returns its negative
        // seconds count with the plural resource.
        return new Pair<>(Integer.valueOf(seconds), R.string.label_multi_seconds);
    }

    public static DateTime parseDateTime2(String date) {
        DateTime dateTime;
        try{
            // A parsed value is in UTC; the fallback uses the default zone, but comparisons go by
            // milliseconds, so the zone does not change them.
            dateTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.UTC).parseDateTime(date);
        } catch (Throwable throwable) {
            // Callers cannot tell a failed parse from a real date, since both come back as a
            // DateTime.
            dateTime = DateTime.now();
            Logger.logError("Cant parse date: " + date, throwable);
        }
        return dateTime;
    }

    public static DateTime parseIsoDateTime(String date) {
        DateTime dateTime;
        try{
            // Accepts the ISO 8601 forms of the library parser, with or without a time part, and
            // returns the result in UTC.
            dateTime = ISODateTimeFormat.dateTimeParser().withZoneUTC().parseDateTime(date);
        } catch (Throwable throwable) {
            dateTime = DateTime.now();
            Logger.logError("Cant parse date: " + date, throwable);
        }
        return dateTime;
    }

    public static boolean isInFuture(String date) {
        DateTime dateTime = parseDateTime2(date);
        // An unparseable string becomes the time of parsing, which is not after the later now, so
        // the result is false.
        return dateTime.isAfterNow();
    }
}
