/*
 * Fetches episodes, keeps those with an id, start and end time, stores them as the in-memory
 * timing list and returns them as the EPG list; a failed fetch gives an error response.
 */
package rtl2.whitelabel.core.epg.source

import rtl2.whitelabel.core.common.ErrorResponse
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.epg.data.EPGTime
import rtl2.whitelabel.core.episode.data.Episode
import rtl2.whitelabel.core.episode.net.EpisodesService

object EPGServiceNet : BaseEPGService() {

    override suspend fun getEPGList(): GenericResponse<out List<EPGTime>> {

        val response = EpisodesService.getEpisodes()
        if (response is SuccessResponse) {
            val list: List<Episode>? = response.data?.items?.filter { episode ->
                episode.episodeId != null && episode.startTime != null && episode.endTime != null
            }
            //save result in memory
            EPGServiceInMemory.timingsList = list?.toMutableList()
            // A missing body or item list still succeeds, with an empty list, while the in-memory
            // list becomes null.
            return SuccessResponse(list.orEmpty())
        }
        return ErrorResponse()
    }

}
