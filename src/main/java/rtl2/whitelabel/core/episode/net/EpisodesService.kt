/*
 * Fetches the episode list over Retrofit from a URL that `init` sets or that is looked up from the
 * videos module config. A looked-up URL is then kept for later calls. `getEpisodes` returns an
 * `ErrorResponse` when no videos module or episodes URL is found.
 */
package rtl2.whitelabel.core.episode.net

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url
import rtl2.whitelabel.core.BaseService
import rtl2.whitelabel.core.common.ErrorResponse
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.episode.EpisodesRepository
import rtl2.whitelabel.core.episode.data.Episode
import rtl2.whitelabel.core.utils.mapToGenericResponse

object EpisodesService : BaseService() {

    private var url : String? = null

    /**
     * The Retrofit endpoint is built on first use.
     */
    private val endpoints: Endpoints by lazy {
        createService(Endpoints::class.java)
    }

    suspend fun getEpisodes(): GenericResponse<EpisodesResponse> {
        val episodesUrlFromParams = url
        // A stored URL skips the config lookup, so config changes take effect only after `init` is
        // called again.
        if (episodesUrlFromParams != null)
            return endpoints.getAllEpisodes(episodesUrlFromParams).mapToGenericResponse()
        else {
            ConfigsRepository.getModuleByType(ModuleTypes.VIDEOS)?.let {
                val apiUrl = EpisodesRepository.getEpisodesUrl(it) ?: return ErrorResponse()
                url = apiUrl
                return endpoints.getAllEpisodes(apiUrl).mapToGenericResponse()
            }
            return ErrorResponse()
        }
    }

    interface Endpoints {
        @GET
        fun getAllEpisodes(@Url url: String): Call<EpisodesResponse>
    }

    data class EpisodesResponse(
        val items: List<Episode>?
    )

    fun init(url: String) {
        this.url = url
    }
}
