/*
 * Exposes the ranking backend as two suspend calls. A lazily built Retrofit Endpoints proxy
 * creates each request, and the returned Call is handed to mapToGenericResponse, so callers
 * receive a GenericResponse rather than a raw Call.
 */
package rtl2.whitelabel.core.ranking.net

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.ranking.data.RankingResult
import rtl2.whitelabel.core.utils.mapToGenericResponse

object RankingService {
    /**
     * Created on first use, so the service is only built when a ranking call is first made.
     */
    private val endpointsService: Endpoints by lazy {
        createService(Endpoints::class.java, "https://social-ranking.example")
    }

    /**
     * rankingIds is inserted as the feedItemId path segment of the GET request.
     */
    suspend fun getRanking(rankingIds: String): GenericResponse<List<RankingResult>> {
        return endpointsService.getRanking(rankingIds).mapToGenericResponse()
    }

    suspend fun postRankingResults(rankResult: RankingResult): GenericResponse<RankingResult> {
        return endpointsService.postRankingResults(rankResult).mapToGenericResponse()
    }

    interface Endpoints {
        @GET("/ranking/{feedItemId}")
        fun getRanking(@Path("feedItemId") feedItemId: String): Call<List<RankingResult>>

        @POST("/ranking")
        fun postRankingResults(
            @Body rankResult: RankingResult
        ): Call<RankingResult>
    }

}
