/*
 * Checks whether a video may play by sending a GET to the exact URL given, and keeps only success
 * or failure as GenericResponse<Unit>.
 */
package rtl2.whitelabel.core.restrictions.net

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.utils.mapToGenericResponse

object RestrictionsService {

    private val endpoint: Endpoint by lazy {
        createService(Endpoint::class.java)
    }

    suspend fun checkVideoPlayStatus(videoUrl: String): GenericResponse<Unit> {
        return endpoint.checkVideoPlayStatus(videoUrl).mapToGenericResponse()
    }

    interface Endpoint {
        @GET
        fun checkVideoPlayStatus(@Url url: String): Call<Unit>
    }
}
