/*
 * Sends score events and fetches score lists through Retrofit, and turns each Call result into a
 * GenericResponse with mapToGenericResponse. postScore builds a JSON body from the score type,
 * user credentials, app name and device id. It also adds an optional id, hash and selected team
 * when they are present. getScores sends uid, token and app name as query parameters. Both calls
 * share one ScoringEndpoints client that is created lazily on first use.
 */
package rtl2.whitelabel.core.scoring.net

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rtl2.whitelabel.core.Cache
import rtl2.whitelabel.core.createService
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.scoring.ScoreRepository
import rtl2.whitelabel.core.scoring.data.GetUserScoresResponse
import rtl2.whitelabel.core.scoring.data.ScoreResponse
import rtl2.whitelabel.core.utils.DeviceUtils
import rtl2.whitelabel.core.utils.mapToGenericResponse
import java.util.Locale

object ScoreService {

    private val scoreEndpoints by lazy {
        createService(ScoringEndpoints::class.java, "https://scores-api.example/score/")
    }

    suspend fun postScore(scoreType: ScoreRepository.ScoreType,
                          uid: String,
                          token: String,
                          hash: String?,
                          id: String?): GenericResponse<ScoreResponse> {
        val body = JsonObject()
        // The enum name is lowercased with the English locale, so the value stays the same
        // whatever the device's default locale is.
        body.addProperty("type", scoreType.name.toLowerCase(Locale.ENGLISH))
        body.addProperty("uid", uid)
        body.addProperty("token", token)
        body.addProperty("app",  featuresConfig.appName)
        // id and hash are added only when they are non-null; otherwise their keys are left out of
        // the body.
        id?.let {
            body.addProperty("id", id)
        }
        body.addProperty("device_id", DeviceUtils.getSecureId())
        hash?.let {
            body.addProperty("device_hash", hash)
        }
        // -1 means no team is selected
        val selectedTeamId = Cache.getSelectedTeamId()
        if (selectedTeamId != -1) {
            body.addProperty("team_id", selectedTeamId)
        }
        return scoreEndpoints.postScore(body).mapToGenericResponse()
    }

    suspend fun getScores(uid: String, token: String): GenericResponse<GetUserScoresResponse> {
        return scoreEndpoints.getScores(uid, token, featuresConfig.appName).mapToGenericResponse()
    }

    interface ScoringEndpoints {
        @POST("add")
        fun postScore(@Body body: JsonObject): Call<ScoreResponse>

        /**
         * Both paths are resolved against the base URL given to createService.
         */
        @GET("list")
        fun getScores(@Query("uid") uid: String,
                      @Query("token") token: String,
                      @Query("app") appName: String): Call<GetUserScoresResponse>
    }
}
