package rtl2.whitelabel.core.clips.net

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

import rtl2.whitelabel.core.BaseService
import rtl2.whitelabel.core.clips.data.Clip
import rtl2.whitelabel.core.common.ErrorResponse
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.utils.mapToGenericResponse

object ClipsService : BaseService() {

    data class ClipsResponse(
        val items: List<Clip>?
    )

    private var url: String? = null

    interface Endpoints {
        @GET
        fun getAllClips(@Url url: String): Call<ClipsResponse>
    }

    private val endpoints: Endpoints by lazy { createService(Endpoints::class.java) }

    /**
     * This function can be called either ways
     * 1. Pass the URL directly to get the feed
     * 2. Pass null and the URL set by init is used, or else the clip feed URL of the videos module from the config
     */
    suspend fun getClips(forceUrl: String? = null): GenericResponse<ClipsResponse> {
        // An explicit URL skips the cache and is not stored, so later calls without a URL still
        // use the init or config URL.
        forceUrl?.let { return endpoints.getAllClips(it).mapToGenericResponse() }

        // The URL is looked up once and cached. If the config has no videos module or clip feed
        // URL yet, the lookup is retried on the next call.
        if (url == null) {
            url = ConfigsRepository.getModuleByType(ModuleTypes.VIDEOS)?.clipFeedUrl
        }

        url?.let { fetchUrl ->
            return endpoints.getAllClips(fetchUrl).mapToGenericResponse()
        }
        // No URL from any source gives a plain ErrorResponse with no error code.
        return ErrorResponse()
    }

    /**
     * Sets the clip feed URL used when getClips is called without a URL
     */
    fun init(url: String) {
        this.url = url
    }
}
