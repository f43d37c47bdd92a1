/*
 * Loads, refreshes and submits a user's ranking for a feed item, and publishes the state through
 * LiveData. refreshRanking and saveRankingOrder both raise the loading flag, call
 * RankingRepository and send the response through processResponse. On success, that path stores
 * the result on the payload and fetches the model via getRankingDBData. It then pushes the payload
 * to the feed update subject and a UserAction to the app's user action subject. On failure it
 * clears the result and calls refreshAuthState. The payload is changed in place and is shared with
 * every feed subscriber.
 */
package ranking

import app.list.TimerViewModel
import app.feed.ranking.PlaceItemData
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.tracking.NavigationScreenTrackEvent
import analytics.TrackingManager
import app.util.Logger
import app.util.Toaster.createLiveData
import kotlinx.coroutines.Job
import rtl2.whitelabel.AppController
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.interactive.InteractiveItemsMapper
import rtl2.whitelabel.core.interactive.actions.UserAction
import rtl2.whitelabel.core.ranking.RankingRepository
import rtl2.whitelabel.core.ranking.data.RankingModel
import rtl2.whitelabel.core.ranking.data.RankingResult
import rtl2.whitelabel.core.scoring.ScoreRepository
import rtl2.whitelabel.core.utils.launchWithTryCatch
import app.util.emitLiveData

class RankingViewModel : TimerViewModel() {

    var callback: RankingFragment.Mode? = null
    val resultLiveData = createLiveData<RankingResult?>()
    val modelLiveData = createLiveData<RankingModel?>()
    val loadingLiveData = createLiveData<Boolean?>()
    val historyLiveData = createLiveData<RankingModel?>()

    /**
     * Uses postValue, so the cleared values reach observers later on the main thread;
     * loadingLiveData is left untouched.
     */
    fun reset() {
        modelLiveData.postValue(null)
        resultLiveData.postValue(null)
        historyLiveData.postValue(null)
        callback = null
    }

    /**
     * Reads false while nothing has been emitted yet (null), and true only for an explicit true.
     */
    val isLoading: Boolean
        get() = loadingLiveData.getValue() != null && loadingLiveData.getValue() == true

    /**
     * Does nothing when payload.id is null, and fills modelLiveData rather than historyLiveData.
     */
    fun requestHistory(payload: FeedDataItem): Job {
        return launchWithTryCatch {
            payload.id?.let { itemId ->
                val model = RankingRepository.getRankingDBData(itemId)
                emitLiveData(modelLiveData, model)
            }
        }
    }

    fun refreshRanking(payload: FeedDataItem): Job {
        return launchWithTryCatch {
            emitLiveData(loadingLiveData, true)
            // A null id is sent to the repository as 0.
            val rankingResponse = RankingRepository.getSingleRanking((payload.id ?: 0))
            processResponse(payload, rankingResponse)
            emitLiveData(loadingLiveData, false)
        }
    }

    private suspend fun processResponse(payload: FeedDataItem, result: GenericResponse<RankingResult?>) {
        // A success whose data is null changes nothing, so resultLiveData keeps its previous
        // value.
        if (result is SuccessResponse) applyRankingResult(result.data, payload)
        else {
            emitLiveData(resultLiveData, null)
            refreshAuthState()
        }
    }

    private suspend fun fetchHistoryModel(payload: FeedDataItem): RankingModel? {
        val model: RankingModel? =
            RankingRepository.getRankingDBData((payload.id ?: 0))
        emitLiveData(historyLiveData, model)
        return model
    }

    /**
     * A null model skips every update, so feed subscribers are not notified even though the result
     * was already stored on the payload.
     */
    private fun applyRankingModel(historyModel: RankingModel?, payload: FeedDataItem) {
        historyModel?.let {
            InteractiveItemsMapper.setDataSource(it, payload)
            val feedItemUpdateBS = FeedRepository.feedItemUpdateBS
            payload.addUserResponseAction(it)
            feedItemUpdateBS.onNext(payload)
            AppController.userActionSubject().onNext(UserAction(it, payload.id ?: 0))
        }
    }

    private suspend fun applyRankingResult(data: RankingResult?, payload: FeedDataItem) {
        data?.let {
            // The model is fetched first, so historyLiveData is emitted before resultLiveData.
            val historyModel: RankingModel? = fetchHistoryModel(payload)
            emitLiveData(resultLiveData, it)
            // Skipped silently when payload.ranking or its data is null.
            payload.ranking?.data?.result = data
            applyRankingModel(historyModel, payload)
        }
    }

    fun saveRankingOrder(payload: FeedDataItem, listOfPlaces: List<RecyclerItem<*>>): Job {
        return launchWithTryCatch {
            emitLiveData(loadingLiveData, true)
            val orderList = arrayListOf<Int>()
            val rankingId = payload.id ?: 0
            // Keeps list order and skips non-place rows; for example [place with option 5, header,
            // place with option 2] gives [5, 2], and a place with no option adds 0.
            listOfPlaces.forEach { recyclerItem: RecyclerItem<*> ->
                val data = recyclerItem.data

                if (data is PlaceItemData) {
                    val id = data.option?.id ?: 0
                    Logger.logDebug("RANKING ORDER ON SAVE: $id")
                    orderList.add(data.option?.id ?: 0)
                }
            }
            val response = RankingRepository.postRankingResults(rankingId, orderList)
            processResponse(payload, response)
            // Runs whether or not the response was a success.
            postRankingScore(rankingId, payload)
            emitLiveData(loadingLiveData, false)
        }
    }

    private fun postRankingScore(rankingId: Int, payload: FeedDataItem) {
        ScoreRepository.postAddScore(ScoreRepository.ScoreType.RANKING, rankingId.toString())
        TrackingManager.onTrackEvent(
            NavigationScreenTrackEvent(
                payload,
                NavigationEvent(NavigationActivityType.MAIN, NavigationFragmentType.RANKING)
            )
        )
    }
}
