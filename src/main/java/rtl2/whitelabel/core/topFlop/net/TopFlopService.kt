/*
 * Network access for top-or-flop results. A Retrofit Endpoints interface declares the HTTP calls,
 * and the object's suspend functions run each Call through mapToGenericResponse to wrap the
 * outcome in a GenericResponse. Callers use only the two suspend functions.
 */
package rtl2.whitelabel.core.topFlop.net

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.topFlop.data.TopFlopAnswer
import rtl2.whitelabel.core.topFlop.data.TopFlopResponse
import rtl2.whitelabel.core.utils.mapToGenericResponse

object TopFlopService {

    /**
     * Created on first use and then reused for every later request.
     */
    private val service by lazy {
        createService(
            Endpoints::class.java,
            "https://api.example"
        )
    }

    /**
     * The whole itemIds string fills the single {feedItemId} path segment unchanged.
     */
    suspend fun getTopFlopResults(itemIds: String):GenericResponse<List<TopFlopResponse>> {
        return service.getTopFlopResults(itemIds).mapToGenericResponse()
    }

    suspend fun postTopFlopResult(topFlopAnswer: TopFlopAnswer) : GenericResponse<TopFlopResponse>{
        return service.postTopFlopResult(topFlopAnswer).mapToGenericResponse()
    }

    interface Endpoints {
        /**
         * The leading slash makes the path relative to the host of the base URL.
         */
        @GET("/top-or-flop/{feedItemId}")
        fun getTopFlopResults(@Path("feedItemId") itemIds: String): Call<List<TopFlopResponse>>

        @POST("/top-or-flop")
        fun postTopFlopResult(@Body body: TopFlopAnswer): Call<TopFlopResponse>
    }

}
