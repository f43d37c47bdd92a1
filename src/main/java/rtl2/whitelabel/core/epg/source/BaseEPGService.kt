/*
 * Turns a list of scheduled episodes into an EPGData describing what the EPG area should show.
 * getEPGData fetches the list from the subclass's getEPGList and starts from SHOW_AD. On success,
 * getShowType picks the display type. SHOW_EPG then gets a countdown from getNextEpisodeTime, and
 * SHOW_CHAT_BUTTON may become SHOW_CHECKIN_BUTTON through checkForCheckin.
 */
package rtl2.whitelabel.core.epg.source

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.epg.EPGService
import rtl2.whitelabel.core.epg.data.EPGData
import rtl2.whitelabel.core.epg.data.EPGNextEpisodeTime
import rtl2.whitelabel.core.epg.data.EPGShowType
import rtl2.whitelabel.core.epg.data.EPGTime
import rtl2.whitelabel.core.episode.EpisodesRepository
import rtl2.whitelabel.core.utils.DateUtils
import rtl2.whitelabel.core.utils.DurationUtil
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.ifIsNotEmptyOrNullThen

abstract class BaseEPGService : EPGService {

    override suspend fun getLatestRunningEpisode(loadFromMemory: Boolean): EPGTime? {
        return EpisodesRepository.getLatestRunningEpisode(loadFromMemory)
    }

    /**
     * A failed or empty response leaves the result at SHOW_AD, with no countdown.
     */
    override suspend fun getEPGData(): EPGData {
        val data = EPGData(EPGShowType.SHOW_AD)
        val response = getEPGList()
        withContext(Dispatchers.IO) {
            if (response is SuccessResponse) {
                data.type = getShowType(response.data)
                when (data.type) {
                    EPGShowType.SHOW_EPG -> data.nextEpisodeTime = getNextEpisodeTime(response.data)
                    EPGShowType.SHOW_CHAT_BUTTON -> checkForCheckin(data)
                    else -> {}
                }
            }
        }
        return data
    }

    /**
     * Changes the type in place, and only when there is a current episode with an id that the user
     * has not checked in to. Otherwise the chat button stays.
     */
    internal fun checkForCheckin(epgDataResponse: EPGData) {
        val currentEpisode = EpisodesRepository.getCurrentEpisode()
        if (currentEpisode != null) {
            val episodeId = currentEpisode.episodeId
            if (episodeId != null && !PreferencesManager.isUserCheckedInForEpisode(episodeId)) {
                epgDataResponse.type = EPGShowType.SHOW_CHECKIN_BUTTON
            }
        }
    }

    /**
     * For example, if the first entry runs 20:00–21:00 and it is 20:30, the result is
     * SHOW_CHAT_BUTTON. At 19:00, no entry is airing, so every entry visited sets SHOW_EPG. At
     * 21:30, the first entry has ended and SHOW_AD is kept. Only the first entry in list order is
     * checked against the end time; the list is not sorted here.
     */
    internal fun getShowType(episodesList: List<EPGTime>?): EPGShowType {
        var showChatButton = EPGShowType.SHOW_AD
        episodesList.ifIsNotEmptyOrNullThen {
            val duration = System.currentTimeMillis()
            // Uses the first entry's end time, or its start time when there is no end.
            val epgStartTimeInMilliseconds = DateUtils.parseDateAsUTC(it.first().endTime ?: it.first().startTime).millis
            if (duration < epgStartTimeInMilliseconds) {
                it.any { epgTime ->
                    val startTimeInMilliseconds = DateUtils.parseDateAsUTC(epgTime.startTime).millis
                    val endTimeInMilliseconds = DateUtils.parseDateAsUTC(epgTime.endTime ?: epgTime.startTime).millis

                    // The +1 means an entry counts as airing only from one millisecond after its
                    // start until just before its end.
                    if ((startTimeInMilliseconds) + 1 <= duration && duration < endTimeInMilliseconds) {
                        showChatButton = EPGShowType.SHOW_CHAT_BUTTON
                        return@any true
                    }
                    showChatButton = EPGShowType.SHOW_EPG
                    return@any false
                }
            }
        }
        return showChatButton
    }

    /**
     * If no entry starts after now, or the list is null, the zero countdown is returned.
     */
    internal fun getNextEpisodeTime(timings: List<EPGTime>?): EPGNextEpisodeTime {
        var epgNextEpisodeTime = EPGNextEpisodeTime()
        val currentTime = DateTime.now(DateTimeZone.UTC).millis

        // Time until the first episode that starts after now.
        for (timing in getSortedEPGTimings(timings)) {// Sort by time.
            val time = DateUtils.parseDateAsUTC(timing.startTime).millis
            if (currentTime < time) {
                // Only future starts reach this line, so the difference is always positive.
                val duration = DurationUtil.calculateDuration(time - currentTime)
                epgNextEpisodeTime = EPGNextEpisodeTime(duration.minutes, duration.hours)
                break
            }
        }
        return epgNextEpisodeTime
    }

    /**
     * Sorts a copy, so the caller's list keeps its order; a null list gives an empty list.
     */
    private fun getSortedEPGTimings(timings: List<EPGTime>?): MutableList<EPGTime> {
        return timings?.toMutableList()?.also { localTimings ->
            localTimings.sortWith(Comparator { o1, o2 -> DateUtils.compareDates(o1?.startTime, o2?.startTime) })
        } ?: ArrayList()
    }

    open override fun getEPGAdUrl(moduleTypes: ModuleTypes): String {
        // Returns an empty string when the module or its URL is absent.
        return ConfigsRepository.getModuleByType(moduleTypes)?.miniEpgTvNowUrl ?: ""
    }
}
