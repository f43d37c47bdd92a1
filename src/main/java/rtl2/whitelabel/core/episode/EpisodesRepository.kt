/*
 * Loads episodes, keeps those with an id, start and end time, adds a formatted start time and
 * stores them in both the episode and EPG in-memory stores. The feed URL is picked at random
 * between the main and alternative URL, recording the test group in preferences, and
 * running-episode lookups read the in-memory store after an optional refresh.
 */
package rtl2.whitelabel.core.episode

import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.epg.source.EPGServiceInMemory
import rtl2.whitelabel.core.episode.data.Episode
import rtl2.whitelabel.core.episode.data.EpisodesInMemory
import rtl2.whitelabel.core.episode.net.EpisodesService
import rtl2.whitelabel.core.feed.data.EPGABTest
import rtl2.whitelabel.core.utils.DateUtils
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.isNotNullOrEmpty
import rtl2.whitelabel.core.utils.loge
import rtl2.whitelabel.core.utils.logd

object EpisodesRepository {

    suspend fun getEpisodes(): GenericResponse<EpisodesService.EpisodesResponse> {
        //ToDo: cache raw data somewhere?
        val response = EpisodesService.getEpisodes()
        logd("EPISODES: get episodes $response")
        if (response is SuccessResponse) {
            // The start time is reformatted from yyyy-MM-dd HH:mm:ss to E dd.MM.yyyy, HH:mm,
            // mutating each kept episode in place.
            val list = response.data?.items?.filter { episode ->
                episode.episodeId != null && episode.startTime != null && episode.endTime != null
            }?.map { episode ->
                episode.startTime?.let { startTime ->
                    episode.startTimeFormatted = DateUtils.getPublishDate(startTime, "yyyy-MM-dd HH:mm:ss", "E dd.MM.yyyy, HH:mm")
                }
                episode
            }

            // A failed response leaves both stores as they were, and the raw unfiltered response
            // is returned either way.
            EpisodesInMemory.list = list?.toMutableList()
            //save result in memory
            EPGServiceInMemory.timingsList = EpisodesInMemory.list
        }
        return response
    }


    fun getEpisodesUrl(module: Module) : String? {
        var feedUrl = module.episodeFeedUrl
        if(module.episodeFeedAlternativeUrl.isNotNullOrEmpty()){
            // Draws 0 or 1; a value matching B's ordinal selects the alternative URL, and the
            // stored group is A for 0 and B otherwise.
            val randomValue = (0..1).random()
            if (randomValue == EPGABTest.B.ordinal) {
                feedUrl = module.episodeFeedAlternativeUrl
            }
            PreferencesManager.EPGAB = if(randomValue == 0) {
                EPGABTest.A
            } else {
                EPGABTest.B
            }
        }else{
            PreferencesManager.EPGAB = EPGABTest.NONE
        }
        loge("SELECTED EPG URL: $feedUrl selected group: ${PreferencesManager.EPGAB}")
        return feedUrl
    }

    suspend fun getLatestRunningEpisode(loadFromMemory: Boolean): Episode? {
        if (!loadFromMemory) {
            // The refresh result is ignored, so on failure the lookup uses whatever is already in
            // memory.
            getEpisodes()
        }
        return EpisodesInMemory.getLatestRunningEpisode()
    }

    fun getCurrentEpisode() = EpisodesInMemory.findRunningEpisode()

    fun init(url: String) {
        EpisodesService.init(url)
    }
}
