package rtl2.whitelabel.core.utils

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Splits and formats durations given in milliseconds.
 */
object DurationUtil {

    /**
     * Whole hours and the minutes left over; seconds are dropped. For example, 5 400 000 ms gives
     * 1 hour and 30 minutes.
     */
    fun calculateDuration(millis: Long): Duration {
        val totalMinutes = TimeUnit.MILLISECONDS.toMinutes(millis)
        return HoursAndMinutes((totalMinutes / 60).toInt(), (totalMinutes % 60).toInt())
    }

    /**
     * "mm:ss" with whole seconds; minutes are not folded into hours, so 5 400 000 ms gives
     * "90:00".
     */
    fun formatTime(millis: Long): String {
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(millis)
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60)
    }

    private class HoursAndMinutes(override var hours: Int, override var minutes: Int) : Duration
}
