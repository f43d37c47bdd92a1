/*
 * Loads the user's scores from ScoreRepository and publishes them through the scores LiveData,
 * adding a bands ranking built from the score rounds and the configured teams. Loads start from a
 * direct loadScores call or when ScoreRepository.updateScores emits true, which the model then
 * resets to false. A loading flag drops overlapping requests, an unauthorized network error logs
 * out, and any result that is neither success nor network error refreshes the auth state.
 */
package app.scores

import app.util.emitLiveData
import androidx.lifecycle.MutableLiveData
import app.auth.BaseViewModel
import app.ext.getString as getString2
import app.util.Logger
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.common.NetworkError
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.response.ErrorCode
import rtl2.whitelabel.core.scoring.ScoreRepository
import rtl2.whitelabel.core.scoring.data.GetUserScoresResponse
import rtl2.whitelabel.core.teams.data.BandsScoring
import rtl2.whitelabel.core.teams.data.Round
import rtl2.whitelabel.core.teams.data.Team
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.utils.DateUtils2
import rtl2.whitelabel.utils.RxUtils

class BandsScoringViewModel : BaseViewModel() {

    /**
     * Receives a response only when its data is non-null; failed loads emit nothing.
     */
    val scores = MutableLiveData<GetUserScoresResponse>()

    private var loading = false

    /**
     * The subscription is kept through addDisposable; stream errors are only logged.
     */
    init {
        addDisposable(RxUtils.ioMain(ScoreRepository.updateScores).subscribe(
            {
                onUpdateScores(it)
            },
            {
                onUpdateError(it)
            }
        ))
    }

    private fun onUpdateScores(loadFromNetwork: Boolean) {
        if (loadFromNetwork) {
            loadScores()
            // Pushing false back marks the request as handled; when that false arrives here it is
            // ignored.
            ScoreRepository.updateScores.onNext(false)
        }
    }

    /**
     * endDate comes from the first round whether active or not, the description from the first
     * round with active == true, else a fixed string. Example: rounds [A inactive, B active] give
     * A's end date and B's description; null teams give an empty list.
     */
    private fun buildBandsScoring(rounds: List<Round>, teams: List<Team>?): BandsScoring {
        val endDate = rounds.firstOrNull()?.endDate
        val description = rounds.firstOrNull { it.active == true }?.description
            ?: getString2(R.string.band_ranking_time_round_end_description)
        return BandsScoring(
            rounds,
            teams ?: arrayListOf(),
            DateUtils2.timeUntil(endDate),
            description
        )
    }

    private fun onUpdateError(throwable: Throwable) {
        Logger.logException("Listening on updating scores failed", throwable)
    }

    fun loadScores() = launchWithTryCatch {
        // A second call while one is running returns at once instead of queuing.
        if (loading) return@launchWithTryCatch

        loading = true

        when (val result = ScoreRepository.getScores()) {
            is SuccessResponse -> {
                if (result.data != null) {
                    result.data?.teamScores?.let {
                        // Set only when teamScores is non-null; teams come from the TEAM_SELECTION
                        // module of the current config, if any.
                        result.data?.bandsScoring = buildBandsScoring(it, ConfigsRepository.config.value?.getModuleByType(ModuleTypes.TEAM_SELECTION)?.teams)
                    }
                    emitLiveData(scores, result.data)
                }
            }
            is NetworkError -> {
                when (result.errorCode) {
                    ErrorCode.UNAUTORIZED -> {
                        logout()
                    }
                    else -> {

                    }
                }
            }
            else -> {
                // Reached for results that are neither SuccessResponse nor NetworkError.
                refreshAuthState()
            }
        }

        // Reset only after the result is handled, including the logout and refresh paths.
        loading = false
    }
}
