package rtl2.whitelabel.core.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** Video lengths in the feed and the EPG countdown rest on these two formats. */
class DurationUtilTest {

    @Test
    fun formatTimeShowsMinutesAndSecondsWithoutFoldingHours() {
        assertEquals("00:00", DurationUtil.formatTime(0))
        assertEquals("01:01", DurationUtil.formatTime(61_999))
        assertEquals("90:00", DurationUtil.formatTime(5_400_000))
    }

    @Test
    fun calculateDurationSplitsHoursAndDropsSeconds() {
        val duration = DurationUtil.calculateDuration(5_400_000 + 59_999)
        assertEquals(1, duration.hours)
        assertEquals(30, duration.minutes)
        assertEquals(0, DurationUtil.calculateDuration(59_999).minutes)
    }
}
