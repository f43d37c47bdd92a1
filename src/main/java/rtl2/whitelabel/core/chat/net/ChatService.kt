package rtl2.whitelabel.core.chat.net

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rtl2.whitelabel.core.BaseService
import rtl2.whitelabel.core.chat.data.CheckedInUser
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.utils.mapToGenericResponse

/**
 * chat endpoints
 */
object ChatService : BaseService() {

    const val DEFAULT_LIMIT: Int = 100

    /**
     * Built on first use, so the Retrofit client isn't created when the object loads.
     */
    private val checkinEndpoints: CheckinEndpoints by lazy {
        createService(CheckinEndpoints::class.java, "https://checkins.example")
    }

    /**
     * returns checkins count per episode
     *
     * @param episodeId id
     */
    suspend fun getCheckinsCountForEpisode(episodeId: String) = checkinEndpoints.getEpisodeCheckinsCount(episodeId).mapToGenericResponse()

    /**
     * returns checkins list per episode
     *
     * @param episodeId id
     * @param offset offset
     * @param limit limit
     */
    suspend fun getCheckinsForEpisode(episodeId: String, offset: Int, limit: Int) = checkinEndpoints.getEpisodeCheckins(episodeId, offset, limit).mapToGenericResponse()

    /**
     * post a new user checkin
     *
     * @param episodeId id
     * @param uid uid of user
     * @param token token
     */
    suspend fun postCheckinForEpisode(episodeId: String, uid: String, token: String) = checkinEndpoints.postCheckin(episodeId, uid, token).mapToGenericResponse()

    /**
     * Paths start with "/", so Retrofit resolves them from the host root and drops any path in the
     * base URL.
     */
    interface CheckinEndpoints {

        @GET("/list")
        fun getEpisodeCheckins(@Query("episodeID") episodeId: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Call<CheckedInUsers>

        @GET("/count")
        fun getEpisodeCheckinsCount(@Query("episodeID") episodeId: String): Call<CheckedInUsersCount>

        // Episode, uid and token go as query parameters; the request has no body.
        @POST("/checkin")
        fun postCheckin(@Query("episodeID") episodeId: String, @Query("uid") uid: String, @Query("token") token: String): Call<CheckedInUser>
    }

    /**
     * Defaults give an empty list and zero paging values when a field is absent.
     */
    data class CheckedInUsers(val list: List<CheckedInUser> = mutableListOf(), val offset: Int = 0, val limit: Int = 0, val count: Int = 0)
    data class CheckedInUsersCount(val count: Int)

}
