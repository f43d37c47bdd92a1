/*
 * Holds the shared episode schedule in memory and works out which episode is on air at a given
 * moment. Both lookups read a fresh copy of `list`, sorted by end time, built anew on each access.
 * `findRunningEpisode` returns an episode only while now falls inside its window.
 * `getLatestRunningEpisode` also returns the latest episode that has already ended when now is
 * past the schedule or in a gap between episodes.
 */
package rtl2.whitelabel.core.episode.data

import rtl2.whitelabel.core.utils.DateUtils
import rtl2.whitelabel.core.utils.ifIsNotEmptyOrNullThen

object EpisodesInMemory {

    /**
     * Null and empty are treated alike: the sorted view is then empty and both lookups return
     * null.
     */
    var list: List<Episode>? = ArrayList()

    private val sortedEPGTimings: List<Episode>
        get() {
            var timings: ArrayList<Episode> = ArrayList()
            list.ifIsNotEmptyOrNullThen {
                timings = ArrayList(it)
                // The sort works on a copy, so the order of `list` itself stays unchanged.
                timings.sortWith(Comparator { x, y ->
                    DateUtils.compareDates(
                        x?.endTime, y?.endTime
                    )
                })
            }
            return timings
        }

    fun findRunningEpisode(): Episode? {
        val eList = sortedEPGTimings
        val currentDate = System.currentTimeMillis()
        for (epgTiming in eList) {
            val startDateInUTC = DateUtils.parseDateAsUTC(epgTiming.startTime)
            // A missing end time falls back to the start time, giving a zero-length window that
            // the check below can never match.
            val endDateInUTC = DateUtils.parseDateAsUTC(
                epgTiming.endTime ?: epgTiming.startTime
            )
            // The ±1 ms makes both bounds exclusive: for 10:00–11:00 only times strictly between
            // them match.
            if (currentDate <= (endDateInUTC.millis - 1) && startDateInUTC.millis + 1 <= currentDate) {
                return epgTiming
            }
        }
        return null
    }

    fun getLatestRunningEpisode(currentTimeInMillis: Long = System.currentTimeMillis()): Episode? {
        val eList = sortedEPGTimings
        if (eList.isNotEmpty()) {
            val lastEPGTiming = eList[eList.lastIndex]
            val lastEpgTimingEnd = DateUtils.parseDateAsUTC(lastEPGTiming.endTime)
            // When now is after the last end time, the last episode is returned.
            if (lastEpgTimingEnd.millis < currentTimeInMillis) {
                return lastEPGTiming
            }

            val firstEPGTiming = eList[0]
            val firstEpgTimingStart = DateUtils.parseDateAsUTC(firstEPGTiming.startTime)
            if (currentTimeInMillis < firstEpgTimingStart.millis) {
                return null
            }
        }

        for ((index, epgTiming) in eList.withIndex()) {
            val startDateInUTC = DateUtils.parseDateAsUTC(epgTiming.startTime)
            val endDateInUTC = DateUtils.parseDateAsUTC(epgTiming.endTime)
            if (currentTimeInMillis <= (endDateInUTC.millis - 1) && startDateInUTC.millis + 1 <= currentTimeInMillis) {
                return eList[index]
            } else if (currentTimeInMillis < startDateInUTC.millis
                && currentTimeInMillis < endDateInUTC.millis
            ) {
                if (index == 0) {
                    return eList[index]
                }
                return eList[index - 1]
            }
        }
        // When no episode matched, the last one is returned.
        if (eList.isNotEmpty()) {
            return eList[eList.lastIndex]
        }
        return null
    }
}
