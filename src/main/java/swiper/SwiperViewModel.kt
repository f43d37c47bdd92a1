/*
 * Tracks one feed item's swipe game and publishes it through LiveData. loadSwiperState reads
 * stored history for the swiper id and emits the options plus whether history exists. onSwipe then
 * appends each swipe to in-memory history. finishSwipe persists that history, posts it to the
 * backend and merges the reply into the swiper. It then updates the feed-item and user-action
 * streams, sorts and emits the swiper, and records score and tracking. finishSwipe reads
 * history.value, so history must have been set by loading or swiping first.
 */
package swiper

import androidx.lifecycle.MutableLiveData
import analytics.TrackingManager
import app.list.TimerViewModel
import app.util.emitLiveData
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.tracking.NavigationScreenTrackEvent
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.yuyakaido.android.cardstackview.SwipeDirection
import kotlinx.coroutines.Job
import rtl2.whitelabel.AppController
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Swiper
import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperOption
import rtl2.whitelabel.core.interactive.InteractiveItemsMapper
import rtl2.whitelabel.core.interactive.actions.UserAction
import rtl2.whitelabel.core.scoring.ScoreRepository
import rtl2.whitelabel.core.swiper.SwiperRepository
import rtl2.whitelabel.core.swiper.db.SwiperCandidateModel
import rtl2.whitelabel.core.swiper.db.SwiperHistoryModel
import rtl2.whitelabel.core.swiper.db.SwiperHistoryModel.SwiperResult
import rtl2.whitelabel.core.utils.launchWithTryCatch

class SwiperViewModel : TimerViewModel() {

    /**
     * Emitted only by loadSwiperState.
     */
    val state = MutableLiveData<SwiperState>()
    private val history = MutableLiveData<SwiperHistoryModel>()
    private val repository = SwiperRepository
    /**
     * Emitted by finishSwipe after the results are merged and sorted.
     */
    val swiper = MutableLiveData<Swiper>()

    /**
     * Null until loadSwiperState finds stored history or onSwipe runs once.
     */
    fun getHistory(): SwiperHistoryModel? = history.value

    inner class SwiperState {
        var options: List<SwiperOption>? = null
        var hasHistory: Boolean = false
    }

    private fun buildState(history: SwiperHistoryModel?, options: List<SwiperOption>): SwiperState {
        val state = SwiperState()
        state.options = options
        // hasHistory is true exactly when a stored history model was passed.
        state.hasHistory = history != null
        return state
    }

    private suspend fun submitSwiperResult(feedItem: FeedDataItem?) {
        val request = JsonObject()

        val swiper = feedItem?.swiper

        swiper?.let {
            // The id is written back into the swiper object itself, so the later merge and sort
            // see the same id.
            if (it.id == 0) {
                it.id = feedItem?.id ?: 0
            }
        }
        request.addProperty("feedItemId", swiper?.id)
        val options = JsonArray()
        history.value?.candidatesList?.forEach { candidate ->
            val option = JsonObject()
            option.addProperty("id", candidate.candidateId)
            // Only HOT maps to "right"; every other response, such as NOT, is sent as "left". For
            // example, swiping candidate 7 right gives {"id":7,"side":"right"}.
            option.addProperty("side", if (candidate.userResponse == SwiperResult.HOT) "right" else "left")
            options.add(option)
        }
        request.add("options", options)

        // Only a SuccessResponse with non-null data is merged; any other result leaves the swiper
        // unchanged.
        when (val result = FeedRepository.postSwiperResult(request)) {
            is SuccessResponse -> {
                result.data?.let { swiperCandidates ->
                    swiper?.mergeResults(swiperCandidates)
                }
            }
        }
    }

    private fun recordSwipeScore(item: FeedDataItem) {
        ScoreRepository.postAddScore(ScoreRepository.ScoreType.SWIPER, item.id.toString())

        TrackingManager.onTrackEvent(
            NavigationScreenTrackEvent(
                item,
                NavigationEvent(
                    NavigationActivityType.MAIN,
                    NavigationFragmentType.NEWS_SWIPER
                )
            )
        )
    }

    fun onSwipe(optionId: Int, direction: SwipeDirection, payload: FeedDataItem) {
        // history.value is assigned directly, so this must run on the main thread as LiveData's
        // setValue requires.
        var data = history.value
        if (data == null) {
            data = SwiperHistoryModel()
            // The first swipe creates the history, keyed by the payload's id or 0 when that id is
            // null.
            data.swiperId = payload.id ?: 0
        }

        val swipeEntry = SwiperCandidateModel()
        swipeEntry.candidateId = optionId
        // Only a Right swipe counts as HOT; Left, Top and Bottom all become NOT.
        swipeEntry.userResponse = if (direction == SwipeDirection.Right) SwiperResult.HOT else SwiperResult.NOT
        data.addSwiperCandidate(swipeEntry)

        history.value = data
    }

    private fun bindHistoryToItem(
        swiperHistoryModel: SwiperHistoryModel?,
        feedDataItem: FeedDataItem
    ) {
        // The !! throws if no history exists yet.
        InteractiveItemsMapper.setDataSource(swiperHistoryModel!!, feedDataItem)
    }

    fun finishSwipe(feedDataItem: FeedDataItem): Job = launchWithTryCatch {
        val swiperHistoryModel = history.value

        swiperHistoryModel?.let {
            repository.insertHistoryModel(it)
        }

        // submit swipe results to the backend
        submitSwiperResult(feedDataItem)

        bindHistoryToItem(swiperHistoryModel, feedDataItem)

        // The feed-item update and user action are published only when the item has an id.
        feedDataItem.id?.let { id ->
            FeedRepository.feedItemUpdateBS.onNext(feedDataItem.apply {
                swiperHistoryModel?.let {
                    addUserResponseAction(it)
                }
            })
            swiperHistoryModel?.let {
                AppController.userActionSubject().onNext(UserAction(it, id))
            }
        }

        // The sort runs after the backend merge, so the emitted swiper carries the merged, sorted
        // results.
        InteractiveItemsMapper.sortSwiperResults(feedDataItem.swiper)
        feedDataItem.swiper?.let { emitLiveData(swiper, it) }

        recordSwipeScore(feedDataItem)
    }

    fun loadSwiperState(feedDataItem: FeedDataItem): Job = launchWithTryCatch {
        // Without a swiper, nothing is emitted.
        val swiper = feedDataItem.swiper ?: return@launchWithTryCatch
        val swiperHistoryModel = repository.getHistoryModel(swiper.id)
        val options: List<SwiperOption> = feedDataItem.swiper?.data?.options ?: ArrayList()

        if (swiperHistoryModel != null) {
            emitLiveData(history, swiperHistoryModel)
            emitLiveData(state, buildState(swiperHistoryModel, options))
        } else {
            emitLiveData(
                state, SwiperState().apply {
                    hasHistory = false
                    this.options = options
                }
            )
        }
    }
}
