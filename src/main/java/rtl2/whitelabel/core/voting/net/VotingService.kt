/*
 * Gives suspend calls for voting: fetching the voting list from a configurable feed URL, and
 * reading status or posting votes, bonus votes and paired votes to a fixed voting API. Two lazily
 * built Retrofit services back these calls, one taking a full URL per request and one with a fixed
 * base URL. getVotingList needs feedUrl set first, through init or the setter; otherwise it
 * returns ErrorResponse without making a request. Each Call result is passed through
 * mapToGenericResponse.
 */
package rtl2.whitelabel.core.voting.net

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import rtl2.whitelabel.core.common.ErrorResponse
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.utils.DeviceUtils
import rtl2.whitelabel.core.utils.mapToGenericResponse
import rtl2.whitelabel.core.voting.data.Votes
import rtl2.whitelabel.core.voting.data.VotesPairsBody
import rtl2.whitelabel.core.voting.data.VotingModel

object VotingService {

    private const val QUERY_KEY_UID = "uid"
    private const val QUERY_KEY_SESSION = "session"

    // The list is fetched by full URL, so the base URL is only a placeholder
    private val retrieveEndpoints : RetrieveEndpoints by lazy {
        createService(RetrieveEndpoints::class.java, "http://noBaseUrl.nope")
    }

    /**
     * Stores the feed URL on the singleton and returns it, so calls can be chained as
     * init(url).getVotingList().
     */
    fun init(feedUrl: String?): VotingService {
        VotingService.feedUrl = feedUrl
        return this
    }

    /**
     * Shared mutable state that is read on each getVotingList call, so a later change affects all
     * following list requests.
     */
    var feedUrl: String? = null

    suspend fun getVotingList(): GenericResponse<List<VotingModel>> {
        return feedUrl?.let { url ->
            retrieveEndpoints.getVotingList(url).mapToGenericResponse()
        } ?: ErrorResponse()
    }

    private val serviceEndpoints : Endpoints by lazy {
        createService(Endpoints::class.java, "https://voting-api.example/vote/")
    }

    /**
     * The session id and the value from DeviceUtils.getSecureId() go out as the "session" and
     * "uid" query parameters.
     */
    suspend fun getVoteStatus(sessionId: Long): GenericResponse<VotingModel> {
        return serviceEndpoints
                .getVoteStatus(sessionId = sessionId, androidDeviceId = DeviceUtils.getSecureId())
                .mapToGenericResponse()
    }

    suspend fun postVoteBonus(vote: Votes): GenericResponse<VotingModel> {
        return serviceEndpoints
                .postVotingBonus(vote)
                .mapToGenericResponse()
    }

    suspend fun postVote(vote: Votes): GenericResponse<Boolean> {
        return serviceEndpoints
                .postVotes(vote)
                .mapToGenericResponse()
    }

    suspend fun postPairedVotes(votesPairsBody: VotesPairsBody): GenericResponse<Boolean> {
        return serviceEndpoints
                .postVotesPaired(votesPairsBody)
                .mapToGenericResponse()
    }

    /**
     * Relative paths resolve against the base URL ending in "vote/", so "action/pairs" is appended
     * after it.
     */
    interface Endpoints {

        @POST("bonus")
        fun postVotingBonus(@Body option: Votes): Call<VotingModel>

        @POST("action/pairs")
        fun postVotesPaired(@Body votes: VotesPairsBody): Call<Boolean>

        @POST("action")
        fun postVotes(@Body option: Votes): Call<Boolean>

        @GET("status")
        fun getVoteStatus(
            @Query(QUERY_KEY_SESSION) sessionId: Long,
            @Query(QUERY_KEY_UID) androidDeviceId: String
        ): Call<VotingModel>
    }

    interface RetrieveEndpoints {

        @GET
        fun getVotingList(@Url url: String): Call<List<VotingModel>>
    }

}
