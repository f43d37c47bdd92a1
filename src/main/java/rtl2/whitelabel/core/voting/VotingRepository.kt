/*
 * Holds the current voting, the fetched voting list and per-session vote counters in one
 * singleton, filled by calls through votingService. Loading fetches the list, sorts it by end
 * time, publishes the first available voting on votingModelBehaviorSubject, records the start of
 * the next upcoming one, then fetches vote status, which is what creates the session's counter
 * entry. Posting builds a request body with createVotes or createPairedVotes, sends it, awards
 * score on success and re-reads the status. The counter helpers near the end do nothing for a
 * session until that status fetch has stored an entry for it.
 */
package rtl2.whitelabel.core.voting

import android.util.LongSparseArray
import android.util.Pair
import androidx.annotation.VisibleForTesting
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import rtl2.whitelabel.core.common.AppError
import rtl2.whitelabel.core.common.ErrorResponse
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.NetworkError
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.response.BaseRequestResult
import rtl2.whitelabel.core.response.ErrorCode
import rtl2.whitelabel.core.scoring.ScoreRepository
import rtl2.whitelabel.core.utils.DeviceUtils
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.logd
import rtl2.whitelabel.core.voting.data.Votes
import rtl2.whitelabel.core.voting.data.VotesCount
import rtl2.whitelabel.core.voting.data.VotesPairsBody
import rtl2.whitelabel.core.voting.data.VotingModel
import rtl2.whitelabel.core.voting.data.VotingOption
import rtl2.whitelabel.core.voting.net.VotingService

object VotingRepository : IVotingRepository {
  private var votingService: VotingService = VotingService
  private var currentVotingList: List<VotingModel>? = null
  val votingModelBehaviorSubject = BehaviorSubject.create<VotingModel>()
  /**
   * Keyed by voting session id; entries are created only in addVoteSessionCounting, so every
   * mutator below is a no-op for an unknown session.
   */
  private val listOfVotes = LongSparseArray<VotesCount>()
  var nextAvailableVotingStartTime: Long? = null

  private fun addVoteSessionCounting(voteSessionId: Long, votingRound: Int, votingCount: Int) {
    logd("Vote session count: $votingCount rounds: $votingRound")
    val value = getVotesCount(voteSessionId) ?: VotesCount()
    // A round of 0 forces the stored count to 0, e.g. round 0 with count 5 stores 0, while round 2
    // with count 5 stores 5.
    value.setVotingCount(if (votingRound == 0) 0 else votingCount)
    value.setVotingRounds(votingRound)
    // Writes the entry's own ad flag back to it, so the ad flag set before this refresh survives.
    value.setAdsShown(value.wasAdsShown())
    listOfVotes.put(voteSessionId, value)
  }

  private suspend fun handlePostVotesResponse(
    response: GenericResponse<Boolean>,
    votingSessionId: Long
  ): GenericResponse<Boolean> {
    if (response is SuccessResponse) {
      // The first-vote check runs before incrementVoteCounts, so this post's increment cannot
      // change which score type it gets.
      val scoreType =
        if (PreferencesManager.isFirstVote(votingSessionId)) ScoreRepository.ScoreType.SAFE_VOTING
        else ScoreRepository.ScoreType.SECOND_SAFE_VOTING
      PreferencesManager.incrementVoteCounts(votingSessionId)
      ScoreRepository.postAddScore(scoreType, "$votingSessionId")
    }

    // Only a true payload triggers a status refresh, and the Boolean result then reflects whether
    // that refresh succeeded; false or error responses pass through unchanged.
    if (response is SuccessResponse && response.data == true) {
      val statusResult = getVoteStatusSuspended()
      return SuccessResponse(statusResult is SuccessResponse)
    }
    return response
  }

  private fun initServiceOrRestartApp(restartApp: Class<*>?) {
    // Only an empty feed URL is filled from the VOTING module of the loaded config; if no config
    // value exists, the restart class, when given, is handed to ConfigsRepository instead.
    if (votingService.feedUrl.isNullOrEmpty()) {
      ConfigsRepository.config.value?.also { configModel ->
        votingService.feedUrl = configModel.getModuleByType(ModuleTypes.VOTING)?.feedUrl
      } ?: restartApp?.let { ConfigsRepository.consumeRestartApp(it) }
    }
  }

  fun createPairedVotes(
    votedOptions: HashMap<Long, VotingOption>?,
    votingHash: String
  ): VotesPairsBody {
    val votingPairSet = mutableListOf<Pair<Long, Long>>()
    val left = mutableListOf<VotingOption>()
    val right = mutableListOf<VotingOption>()
    votedOptions?.forEach {
      if (it.value.isRightColumn) {
        right.add(it.value)
      } else {
        left.add(it.value)
      }
    }
    // Pairs the i-th right option with the i-th left option in map iteration order, so this needs
    // at least as many left options as right ones, and extra left options are dropped; lefts 1,2
    // with rights 7,8 give "1-7" and "2-8".
    right.forEachIndexed { index, value ->
      votingPairSet.add(Pair(left[index].id, value.id))
    }
    return VotesPairsBody(
      votingPairSet.map { "${it.first}-${it.second}" },
      getVotingSessionId(),
      DeviceUtils.getSecureId(),
      DeviceUtils.getHash(votingHash)
    )
  }

  fun createVotes(
    votedOptions: HashMap<Long, VotingOption>?,
    votingHash: String
  ): Votes = Votes(DeviceUtils.getSecureId(), votingModelBehaviorSubject.value?.id ?: 0L).apply {
    hash = DeviceUtils.getHash(votingHash)
    votedOptions?.let { options ->
      setCandidate(options.map { it.key })
    }
  }

  fun getAvailableVoting(votingList: MutableList<VotingModel>): BaseRequestResult<VotingModel>? {
    // Sorts the caller's list in place, so the match found is the available voting with the
    // earliest end time.
    sortVotingList(votingList)
    val votingData = votingList.run {
      find { it.isVotingAvailable }
    }

    return if (votingData != null) {
      BaseRequestResult(votingData)
    } else {
      null
    }
  }

  fun getLastVoting(): VotingModel? {
    // Only votings whose end time has passed count; the latest one by creation time, then start
    // time, wins.
    return currentVotingList?.filter { System.currentTimeMillis() > it.endTimeInMillis }
      ?.sortedWith(compareBy({ it.createdTimeInMillis }, { it.startTimeInMillis }))?.lastOrNull()
  }

  fun getNextAvailableVoting(votingModelList: MutableList<VotingModel>): VotingModel? {
    val now = DateTime.now(DateTimeZone.UTC).millis
    // In the load flow the list is already sorted by end time, so this returns the not-yet-started
    // voting that ends soonest.
    return votingModelList.firstOrNull {
      it.endTimeInMillis > now && it.startTimeInMillis > now
    }
  }

  fun getVotesCount(voteSessionId: Long): VotesCount? {
    return listOfVotes.get(voteSessionId)
  }

  override suspend fun getVoteStatusSuspended(): GenericResponse<VotingModel> {
    // Without a published voting there is no id to query.
    val modelVoting = votingModelBehaviorSubject.value ?: return ErrorResponse()

    return votingService.getVoteStatus(modelVoting.id).also { response ->
      if (response is SuccessResponse) {
        response.data?.let {
          // The status's numberOfVotes becomes the round and the model's numberOfVotes the count.
          addVoteSessionCounting(modelVoting.id, it.numberOfVotes, modelVoting.numberOfVotes)
        }
      }
    }
  }

  fun init(feedUrl: String) {
    votingService.init(feedUrl)
  }

  override suspend fun loadVotingOrRestartAppSuspend(
    restartActivityClass: Class<*>?
  ): GenericResponse<VotingModel> {
    initServiceOrRestartApp(restartActivityClass)
    val result = votingService.getVotingList()
    var votingResult: GenericResponse<VotingModel> = if (result is SuccessResponse) {
      // A success with null data also yields NOT_FOUND and clears the next start time; the stored
      // list is replaced only when data is present.
      result.data?.toMutableList()?.let { votingList ->
        val availableVoting = getAvailableVoting(votingList)
        val nextAvailableVoting = getNextAvailableVoting(votingList)
        nextAvailableVotingStartTime = nextAvailableVoting?.startTimeInMillis
        val votingResponse: GenericResponse<VotingModel> = if (availableVoting != null) {
          votingModelBehaviorSubject.onNext(availableVoting.result)
          SuccessResponse(availableVoting.result)
        } else {
          NetworkError(ErrorCode.NOT_FOUND)
        }
        // Stored even when nothing is available, so getLastVoting can still search it.
        currentVotingList = votingList
        votingResponse
      } ?: run {
        nextAvailableVotingStartTime = null
        NetworkError(ErrorCode.NOT_FOUND)
      }
    } else if (result is NetworkError) {
      NetworkError(result.errorCode)
    } else {
      AppError()
    }
    
    if (votingResult is SuccessResponse) {
      // A successful load is replaced by the status response, so a failing status fetch turns the
      // whole load into that failure.
      votingResult = getVoteStatusSuspended()
    }
    
    return votingResult
  }

  override suspend fun postBonusVote(votingHash: String): GenericResponse<VotingModel> {
    return votingModelBehaviorSubject.value?.let { votingModel ->
      setAdsShown(votingModel.id, true)
      val votes = createVotes(null, votingHash)
      // The returns inside this block leave postBonusVote directly: a non-positive vote count
      // becomes FORBIDDEN and missing data becomes ErrorResponse; only a positive count passes the
      // raw response on, after a new round and a counter reset.
      votingService.postVoteBonus(votes).also { response ->
        val data = if (response is SuccessResponse) response.data else null
        data?.let {
          if (it.numberOfVotes > 0) {
            increaseVotingRound(votingModel.id)
            resetVotingCount(votingModel.id)
          } else {
            return NetworkError(ErrorCode.FORBIDDEN)
          }
        } ?: return ErrorResponse()
      }
    } ?: ErrorResponse()
  }

  override suspend fun postPairedVotesSuspended(pairsBody: VotesPairsBody): GenericResponse<Boolean> {
    return votingService.postPairedVotes(pairsBody).run {
      val votingSessionId = pairsBody.session
      handlePostVotesResponse(this, votingSessionId)
    }
  }

  override suspend fun postVotesSuspended(option: Votes): GenericResponse<Boolean> {
    return votingService.postVote(option).run {
      val votingSessionId = option.session
      handlePostVotesResponse(this, votingSessionId)
    }
  }

  fun userFinishedLastVoting(): Boolean {
    // Uses the published voting's id, or 0 when none is published.
    val votingSessionId = getVotingSessionId()

    return PreferencesManager.isVotingDone(votingSessionId)
  }

  @VisibleForTesting
  fun init(votingService: VotingService) {
    this.votingService = votingService
  }

  private fun getVotingSessionId(): Long {
    return votingModelBehaviorSubject.value?.id ?: 0L
  }

  private fun increaseVotingRound(votingId: Long) {
    listOfVotes.get(votingId)?.increaseRound()
  }

  fun areVotesAvailable(voteSessionId: Long): Boolean = listOfVotes.get(voteSessionId)?.areVotesAvailable() == true

  fun clearVotingCount(sessionId: Long) {
    listOfVotes.get(sessionId)?.resetVotingCount(0)
  }

  fun decreaseVotingCount(voteSessionId: Long) {
    listOfVotes.get(voteSessionId)?.decreaseVotingCount()
  }

  fun increaseVotingCount(voteSessionId: Long) {
    listOfVotes.get(voteSessionId)?.increaseVotingCount()
  }

  fun resetVotingCount(sessionId: Long) {
    // Refills the counter to the published voting's numberOfVotes, or 0 when no voting is
    // published.
    listOfVotes.get(sessionId)?.resetVotingCount(votingModelBehaviorSubject.value?.numberOfVotes ?: 0)
  }

  fun setAdsShown(sessionId: Long, shown: Boolean) {
    listOfVotes.get(sessionId)?.setAdsShown(shown)
  }

  fun sortVotingList(votingList: MutableList<VotingModel>) {
    votingList.sortBy {
      it.endTimeInMillis
    }
  }

  fun wasAdsShown(sessionId: Long) = listOfVotes.get(sessionId)?.wasAdsShown() == true
}
