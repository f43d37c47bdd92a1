/*
 * Loads the app configuration: a Retrofit interface declares one GET call, a lazily built service
 * implements it, and getConfig wraps the call's outcome in a GenericResponse.
 */
package rtl2.whitelabel.core.config.net

import retrofit2.Call
import retrofit2.http.GET
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.config.ConfigModel
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.utils.mapToGenericResponse

object ConfigService {

    interface ServiceEndpoints {
        @GET("/loveisland/live/appconfig33.json")
        fun getConfig(): Call<ConfigModel>
    }

    /**
     * Created on first access and reused by every later call.
     */
    private val endpointService: ServiceEndpoints by lazy {
        createService(ServiceEndpoints::class.java, "https://config.app.example")
    }

    suspend fun getConfig(): GenericResponse<ConfigModel> {
        return endpointService.getConfig().mapToGenericResponse()
    }
}
