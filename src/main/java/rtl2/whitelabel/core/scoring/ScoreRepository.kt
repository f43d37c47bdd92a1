/*
 * Awards and reads score points for the logged-in user through ScoreService. postAddScore launches
 * postScore on the IO dispatcher without waiting for it. postScore sends the user id, a fresh
 * token and the teams hash, then notifies updateScores. On success it also tracks the points and
 * shows a toast on the main thread. init sets the toast's string resource.
 */
package rtl2.whitelabel.core.scoring

import android.annotation.SuppressLint

import androidx.annotation.Keep

import io.reactivex.subjects.PublishSubject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rtl2.whitelabel.core.CoreController
import rtl2.whitelabel.core.common.ErrorResponse
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.NetworkError
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.getTeamsHash
import rtl2.whitelabel.core.response.ErrorCode
import rtl2.whitelabel.core.scoring.data.GetUserScoresResponse
import rtl2.whitelabel.core.scoring.net.ScoreService
import rtl2.whitelabel.core.sso.AuthStateManager
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.utils.loge
import rtl2.whitelabel.core.utils.toast

object ScoreRepository {

    /**
     * String resource formatted with the awarded points for the toast; it stays 0 until init runs.
     */
    private var scoresStringId: Int = 0

    /**
     * Emits true after every score post.
     */
    var updateScores: PublishSubject<Boolean> = PublishSubject.create<Boolean>()

    internal suspend fun postScore(type: ScoreType, id: String? = null) {
        loge("SCORE POINTS USER LOGGED IN: ${UserRepository.isUserLoggedIn()}")

        if (UserRepository.isUserLoggedIn()) {
            val response = ScoreService.postScore(
                type,
                UserRepository.getUserId(),
                AuthStateManager.getInstance().getFreshToken(),
                getTeamsHash(),
                id
            )

            // Emitted before the response is checked, so subscribers are notified even when the
            // post failed.
            updateScores.onNext(true)

            loge("SCORE POINTS: RESPONSE $response")

            // Success needs both a SuccessResponse and a body success flag of true; missing points
            // count as 0.
            if (response is SuccessResponse && response.data?.success == true) {
                // Switches to Main because postAddScore runs this on the IO dispatcher.
                withContext(Dispatchers.Main) {
                    loge("SCORE POINTS: ${response.data.points}")
                    CoreController.trackingListener?.trackScoredPoints(response.data.points ?: 0)
                    toast(CoreController.context.getString(scoresStringId, response.data.points ?: 0))
                }
            } else {
                // Only an unauthorized network error logs the user out; any other failure is
                // dropped.
                if (response is NetworkError && response.errorCode == ErrorCode.UNAUTORIZED) {
                    UserRepository.logoutUser()
                }
            }
        }

    }

    suspend fun getScores(): GenericResponse<GetUserScoresResponse> {
        return if (UserRepository.isUserLoggedIn()) {
            ScoreService.getScores(
                UserRepository.getUserId(),
                AuthStateManager.getInstance().getFreshToken()
            )
        } else {
            // Logged-out callers get an ErrorResponse without any network call.
            ErrorResponse()
        }
    }

    @JvmOverloads
    @SuppressLint("CheckResult")
    fun postAddScore(type: ScoreType, ID: String? = null) {

        // Runs in GlobalScope, so the post outlives the caller and no result is returned.
        GlobalScope.launch(Dispatchers.IO) {
            ScoreRepository.postScore(type, ID)
        }

    }

    fun init(scoresStringId: Int) {
        this.scoresStringId = scoresStringId
    }

    @Keep
    enum class ScoreType {
        DAILY_BONUS, REGISTRATION, EXISTING_SSO, SWIPER, QUIZ, SWING_O_METER, POLL, INITIAL_IMAGE_UPLOAD, EXISTING_IMAGE_UPLOAD, VIDEO_HALF, VIDEO_COMPLETE, SAFE_VOTING, SECOND_SAFE_VOTING, TV_CHECKINS, POWER_QUIZ, EPISODE_PART, RANKING, TOP_OR_FLOP, POWER_POLL
    }

}
