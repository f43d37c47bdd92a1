/*
 * ViewModel for a voting screen. It mirrors the repository's voting-model subject, holds the
 * user's selected options keyed by option id, and submits them. On each model emission, a video
 * voting starts watched-video tracking and refreshes whether the video choice is enabled before
 * the model is published; other votings publish the model directly. Adding or removing options
 * adjusts the repository's remaining vote count for the current voting id. Submission, the bonus
 * vote and a delayed clear at voting end run as coroutines that report back through LiveData.
 */
package app.voting2

import app.util.emitLiveData
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import app.ads.AdTrackerRegistry
import app.auth.BaseViewModel
import app.util.Toaster
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.NetworkError
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.response.ErrorCode
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.core.voting.VotingRepository
import rtl2.whitelabel.core.voting.data.VotingModel
import rtl2.whitelabel.core.voting.data.VotingOption
import rtl2.whitelabel.utils.Logger
import rtl2.whitelabel.utils.RxUtils

class VotingViewModel : BaseViewModel() {
    /**
     * The first value is success. The second is the error: UnknownHostException for no-network or
     * gateway-timeout responses, a plain Exception for other failures, and null on success.
     */
    private val resultLiveData = MutableLiveData<Pair<Boolean, Throwable?>?>()
    private val votingOptionsLiveData = MutableLiveData<LinkedHashMap<Long, VotingOption>>()
    private val videoVotingEnabledLiveData = MutableLiveData<Boolean?>()
    private val bonusVoteLiveData = MutableLiveData<Boolean?>()
    private val votingModelLiveData = MutableLiveData<VotingModel?>()
    private val votesClearedLiveData = MutableLiveData<Boolean?>()
    private val loadingLiveData = MutableLiveData<Boolean>(false)
    private val videoChoiceEnabledLiveData = Toaster.createLiveData<Boolean>()
    /**
     * Falls back to a new default VotingModel when the subject has no value, so callers never get
     * null but may get default fields.
     */
    private val votingModel: VotingModel
        get() {
            val votingModel = VotingRepository.votingModelBehaviorSubject.value
            return votingModel ?: VotingModel()
        }

    init {
        subscribeVotingModel()
        // Sets an explicit null so the value counts as "unknown" until the ad tracker reports.
        videoVotingEnabledLiveData.value = null
    }

    private fun subscribeVotingModel() {
        // Errors are only logged. Under Rx rules, the subscription ends after an error, so later
        // model updates are not received.
        addDisposable(RxUtils.ioMain(VotingRepository.votingModelBehaviorSubject).subscribe({ votingModel: VotingModel? -> this.onVotingModelUpdate(votingModel) }) { throwable: Throwable? -> this.onVotingModelError(throwable) })
    }

    private fun onVotingModelUpdate(votingModel: VotingModel?) {
        handleVotingModel(votingModel)
    }

    private fun onVotingModelError(throwable: Throwable?) {
        Logger.logError("Load voting items failed", throwable)
    }

    private suspend fun postVotesSuspended(): GenericResponse<Boolean> {
        // The same constant is passed to postBonusVote in submitBonusVote.
        val cipher = "64 79 63 77 65 72 37 79 74 6f 65 77 72 37 74 79 65"
        // Picks the paired or regular endpoint from the current model. The selection map is passed
        // as is, even when it is null.
        if (votingModel.isPairedVoting) {
            return VotingRepository.postPairedVotesSuspended(
                VotingRepository.createPairedVotes(
                    votingOptionsLiveData.value,
                    cipher
                )
            )
        } else {
            return VotingRepository.postVotesSuspended(
                VotingRepository.createVotes(
                    votingOptionsLiveData.value,
                    cipher
                )
            )
        }
    }

    private fun handleVotingModel(votingModel: VotingModel?) {
        // Null emissions are ignored.
        if (votingModel != null) {
            val votingSessionId = votingModel.id
            if (votingModel.isVideoVoting) {
                // For video voting, the model is published only after the tracking coroutine
                // refreshes the state with postModel = true.
                launchVideoWatchedTracking(votingSessionId)
            } else {
                postVotingModel(votingModel)
            }
        }
    }

    private fun buildVotesPayload(): String {
        // An empty string stands for "no selection made yet".
        val options = votingOptionsLiveData.value ?: return ""

        return VotingTextBuilder.formatOptions(votingModel, options)
    }

    /**
     * Removes an option from the current selection; if it was removed and [increaseCount] is set,
     * the voting count is increased
     */
    fun removeVotingOption(votingOption: VotingOption, increaseCount: Boolean = true) {
        votingOptionsLiveData.value?.let { options ->
            val originalSize = options.size
            options.remove(votingOption.id)

            // The size comparison detects whether an entry was actually removed, so removing an
            // option that is not selected leaves the count unchanged.
            if (originalSize > options.size && increaseCount) {
                VotingRepository.increaseVotingCount(votingId)
            }
        }
    }

    fun observeVideoVotingEnabled() {
        // If no subject exists for the configured ad type, nothing is observed and the value stays
        // null.
        AdTrackerRegistry.instance.getFinishedSubject(featuresConfig.adType)?.let { subject ->
            addDisposable(RxUtils.ioMain(subject).subscribe { finished: Boolean? ->
                this.setVideoVotingEnabled(
                    finished
                )
            })
        }
    }

    private fun setVideoVotingEnabled(videoVotingEnabled: Boolean?) {
        this.videoVotingEnabledLiveData.value = videoVotingEnabled
    }

    fun addVotingOption(votingOption: VotingOption, decreaseCount: Boolean = true): Boolean {
        val currentOptions = votingOptionsLiveData.value ?: LinkedHashMap()

        // Grouped voting allows at most one selected option per group, e.g. with a group-A option
        // selected, adding another group-A option returns false and leaves the count unchanged.
        // Options without a group skip this check.
        if (isGroupedVoting() && currentOptions.size > 0 && votingOption.getGroup() != null) {
            for ((_, value) in currentOptions) {
                if (value.getGroup() != null && value.getGroup() == votingOption.getGroup()) {
                    // we already have option for that group
                    return false
                }
            }
        }

        // Re-adding an id that is already selected overwrites its entry and still decreases the
        // count when decreaseCount is set.
        currentOptions[votingOption.id] = votingOption
        if (decreaseCount) {
            VotingRepository.decreaseVotingCount(votingId)
        }

        // Setting the value, even with the same map instance, notifies observers. LiveData
        // requires setValue to run on the main thread.
        votingOptionsLiveData.value = currentOptions
        return true
    }

    private fun isGroupedVoting(): Boolean {
        val votingModel = VotingRepository.votingModelBehaviorSubject.value
        return votingModel?.isGrouped ?: false
    }

    private fun postVotingModel(votingModel: VotingModel?) {
        votingModelLiveData.postValue(votingModel)
    }

    private fun launchVideoWatchedTracking(votingSessionId: Long): Job = launchWithTryCatch {
        // Each video-voting model emission replaces the tracker's subject with one bound to this
        // session id.
        addDisposable(VotingVideoTracker.observeWatchedVideos(votingSessionId))
        refreshVotingState(postModel = true)
    }

    fun clearVotes() {
        // Clears the map in place. The vote count is not restored and votesClearedLiveData is not
        // emitted.
        votingOptionsLiveData.value?.clear()
    }


    fun getBonusVoteLiveData(): MutableLiveData<Boolean?> = bonusVoteLiveData

    fun getVideoVotingEnabledLiveData(): MutableLiveData<Boolean?> = videoVotingEnabledLiveData

    fun getVotesPayload(): String = buildVotesPayload()

    fun getNumberOfVotes(): Int = VotingRepository.votingModelBehaviorSubject.value?.numberOfVotes
        ?: 0


    fun getVotingOptionsLiveData(): MutableLiveData<LinkedHashMap<Long, VotingOption>> =
        votingOptionsLiveData

    fun getResultLiveData(): MutableLiveData<Pair<Boolean, Throwable?>?> = resultLiveData

    /**
     * 0L when there is no model. This id keys the repository's vote counts, ad flags and the
     * preferences.
     */
    val votingId: Long get() = VotingRepository.votingModelBehaviorSubject.value?.id ?: 0L
    fun getLoadingLiveData(): MutableLiveData<Boolean> = loadingLiveData
    fun getVideoChoiceEnabledLiveData(): MutableLiveData<Boolean> = videoChoiceEnabledLiveData
    fun getVotesClearedLiveData(): MutableLiveData<Boolean?> = votesClearedLiveData
    fun getVotingModelLiveData(): MutableLiveData<VotingModel?> = votingModelLiveData

    fun areVotesAvailable(): Boolean = VotingRepository.areVotesAvailable(voteSessionId = votingId)

    fun isPairedVoting2(): Boolean {
        return votingModel.isPairedVoting
    }

    fun isVideoVoting2(): Boolean {
        return votingModel.isVideoVoting
    }

    fun resetVotingCount() {
        VotingRepository.resetVotingCount(votingId)
    }

    /**
     * Saves that the voting was done to preferences
     */
    fun saveVotingDone() {
        PreferencesManager.saveVotingDone(votingId)
    }

    fun submitBonusVote(): Job = launchWithTryCatch {
        val cipher = "64 79 63 77 65 72 37 79 74 6f 65 77 72 37 74 79 65"
        val response = VotingRepository.postBonusVote(cipher)
        val result = response is SuccessResponse<*>
        bonusVoteLiveData.emitLiveData(result)
    }

    fun submitVotes(): Job = launchWithTryCatch {
        // Ignores a second submit while a post is still in flight.
        if (loadingLiveData.value == true) {
            return@launchWithTryCatch
        }

        loadingLiveData.emitLiveData(true)
        val result: Pair<Boolean, Throwable?>
        val response = postVotesSuspended()
        result = when (response) {
            is SuccessResponse<Boolean> -> {
                // Success only when the data is exactly true. False or null data gives a failure
                // with a null error.
                val success = response.data == true
                Pair(success, null)
            }

            is NetworkError -> {
                val errorCode = response.errorCode
                when (errorCode) {
                    ErrorCode.NO_NETWORK_ERROR,
                    ErrorCode.GATEWAY_TIMEOUT -> {
                        // network problems are reported as UnknownHostException
                        Pair(false, UnknownHostException(errorCode.name))
                    }

                    else -> Pair(false, Exception())
                }
            }

            else -> Pair(false, Exception())

        }

        // The result is emitted before loading is cleared.
        resultLiveData.emitLiveData(result)
        loadingLiveData.emitLiveData(false)
    }

    fun setAdsShown(adShown: Boolean) {
        VotingRepository.setAdsShown(votingId, adShown)
    }

    fun scheduleVotingClear(): Job {
        return launchWithTryCatch {
            // Uses the published model, so nothing is scheduled if no model has been posted yet.
            votingModelLiveData.value?.let { votingModel ->
                val votingStartTime = votingModel.startTimeInMillis
                val votingEndTime = votingModel.endTimeInMillis
                val alreadyIntervalMillis = (System.currentTimeMillis() - votingStartTime)
                // Waits from now until the end time plus the overtime, e.g. start 0, end 60000,
                // now 20000, overtime 5000 gives 60000 − 0 − 20000 + 5000 = 45000 ms. A
                // non-positive delay returns immediately, so an expired voting clears at once.
                val cleanupDelay =
                    votingEndTime - votingStartTime - alreadyIntervalMillis + votingModel.getOvertime(
                        TimeUnit.MILLISECONDS
                    )
                delay(cleanupDelay)
                VotingRepository.clearVotingCount(votingId)
                votesClearedLiveData.emitLiveData(true)
            }
        }
    }

    fun wasAdsShown(): Boolean {
        return VotingRepository.wasAdsShown(votingId)
    }

    fun refreshVotingState(postModel: Boolean = false): Job = launchWithTryCatch {
        // Runs only for a video voting with a real id.
        if (votingModel.isVideoVoting && votingId != 0L) {
            val options = votingModel.options

            val videoList = mutableListOf<Video>()

            options?.forEach { option ->
                option.video?.id = option.id.toString()

                option.video?.let {
                    videoList.add(it)
                }
            }

            if (VotingVideoTracker.allVideosWatched(
                    votingId,
                    videoList
                )
            ) {
                videoChoiceEnabledLiveData.emitLiveData(true)
                // The flag is set on the model currently in the subject, which is the object
                // published below when postModel is true. It is never reset to false here.
                votingModel.enableChooseVideoButton = true
            } else {
                videoChoiceEnabledLiveData.emitLiveData(false)
            }
        }

        if (postModel) {
            postVotingModel(votingModel)
        }
    }
}
