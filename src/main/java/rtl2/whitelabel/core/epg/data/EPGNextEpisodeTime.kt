/*
 * Hours and minutes until the next scheduled episode; both are zero when no later episode is
 * found.
 */
package rtl2.whitelabel.core.epg.data

import rtl2.whitelabel.core.utils.Duration

data class EPGNextEpisodeTime(
    override var minutes: Int = 0,
    override var hours: Int = 0
) : Duration {

    /**
     * Null arguments never match, because both fields are non-null.
     */
    fun isEqual(min: Int?, hours: Int?): Boolean {
        return min == minutes && hours == this.hours
    }
}
