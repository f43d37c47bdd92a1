/*
 * Wraps a Retrofit interface for poll results and vote submission behind suspend functions that
 * convert each Call into a GenericResponse. The endpoint proxy is built lazily on first use and
 * then shared.
 */
package rtl2.whitelabel.core.zennelia.net

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.zennelia.data.ZenneLiaQuestion
import rtl2.whitelabel.core.zennelia.data.ZenneLiaResults
import rtl2.whitelabel.core.zennelia.data.ZenneLiaVote
import rtl2.whitelabel.core.utils.mapToGenericResponse
import rtl2.whitelabel.core.createService

object ZenneLiaService {
    private val endpoint: Endpoints by lazy {
        createService(Endpoints::class.java, "https://api.example")
    }

    interface Endpoints {
        /**
         * feedItemIds fills the single {ids} path segment as given, and the reply is parsed as a
         * list of results.
         */
        @GET("/power-poll/{ids}")
        fun getZenneLiaResults(
            @Path("ids") feedItemIds: String
        ): Call<List<ZenneLiaResults>>

        /**
         * A vote is sent as the body, and the reply is parsed as a ZenneLiaQuestion, not a
         * results list.
         */
        @POST("/power-poll")
        fun postZenneLiaResults(
            @Body body: ZenneLiaVote
        ): Call<ZenneLiaQuestion>
    }

    /**
     * Execution and error mapping happen inside mapToGenericResponse; this function only picks the
     * endpoint.
     */
    suspend fun getZenneLiaResults(feedItemIds: String): GenericResponse<List<ZenneLiaResults>> =
        endpoint.getZenneLiaResults(feedItemIds).mapToGenericResponse()

    suspend fun postZenneLiaResults(pollOptionResult: ZenneLiaVote): GenericResponse<ZenneLiaQuestion> =
        endpoint.postZenneLiaResults(pollOptionResult).mapToGenericResponse()

}
