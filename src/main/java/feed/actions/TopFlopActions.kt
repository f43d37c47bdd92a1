/*
 * Handles actions from a top/flop feed item. An answer is posted in a coroutine, and a swipe only
 * records an item click. After a successful answer, the returned data replaces the item's topFlop
 * data and the item is emitted to FeedItemUpdater.feedItemLiveData. A score is then posted once
 * per item id, remembered through PreferencesManager. When all options are answered,
 * sendNavigationEvent records a NavigationScreenTrackEvent, which is only tracked and does not
 * navigate.
 */
package feed.actions

import analytics.TrackingManager
import app.auth.BaseViewModel
import app.feed.FeedItemFactory
import app.feed.reactions.FeedItemUpdater
import app.navigation.NavigationEvent
import app.tracking.NavigationScreenTrackEvent
import feed.topflop.action.FeedItemAction
import feed.topflop.action.TopFlopAnswerAction
import feed.topflop.action.TopFlopSwipeAction
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.scoring.ScoreRepository
import rtl2.whitelabel.core.topFlop.TopFlopRepository
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.utils.ConsumableEvent

object TopFlopActions {
    fun handleTopFlopAction(
        viewModel: BaseViewModel,
        topFlopAction: FeedItemAction
    ) {
        // Any action that is neither an answer nor a swipe does nothing.
        when (topFlopAction) {
            is TopFlopAnswerAction -> launchTopFlopAnswer(viewModel, topFlopAction)
            is TopFlopSwipeAction -> trackTopFlopItem(viewModel, topFlopAction.feedDataItem)
        }
    }
}

fun sendNavigationEvent(feedDataItem: FeedDataItem, navigationEvent: NavigationEvent) {
    postNavigationEvent(feedDataItem, navigationEvent)
}

private fun launchTopFlopAnswer(
    viewModel: BaseViewModel,
    action: TopFlopAnswerAction
) = viewModel.launchWithTryCatch {
    val feedItem = action.feedItem
    val topFlopAnswer = action.topFlopAnswer
    val navigationEvent = action.navigationEvent

    // The item's current topFlop data, possibly null, is sent together with the chosen answer.
    val response =
        TopFlopRepository.postTopFlopAnswer(
            feedItem?.topFlop?.data, topFlopAnswer
        )
    // Non-success responses are not handled here, and the score and navigation steps below still
    // run.
    when (response) {
        is SuccessResponse -> {
            response.data?.let { data ->
                feedItem?.topFlop?.data = data
                feedItem?.let { feedDataItem ->
                    viewModel.emitLD(
                        liveData = FeedItemUpdater.feedItemLiveData,
                        value = ConsumableEvent(feedDataItem)
                    )
                }
            }
        }
    }
    // send score
    if (PreferencesManager.isTopFlopScoreSendForFeedItem(feedItem?.id ?: 0).not()) {
        // The score is posted only when no flag is stored for this id, and the flag is saved right
        // after. Each id therefore scores once, and a missing item counts as id 0.
        ScoreRepository.postAddScore(ScoreRepository.ScoreType.TOP_OR_FLOP, feedItem?.itemStringId)

        PreferencesManager.saveTopFlopScoreSendForFeedItem(feedItem?.id ?: 0)
    }

    // With a null item, areAllOptionsAnswered gets an empty FeedDataItem, and the feedItem != null
    // check then blocks the event.
    if (TopFlopRepository.areAllOptionsAnswered(feedItem ?: FeedDataItem())
        && navigationEvent != null
        && feedItem != null
    ) {
        sendNavigationEvent(feedItem, navigationEvent)
    }
}

/**
 * A swipe posts nothing and only records a click on the item.
 */
private fun trackTopFlopItem(viewModel: BaseViewModel, feedItem: FeedDataItem) {
    FeedItemFactory.trackItemClick(feedItem)
}

private fun postNavigationEvent(feedDataItem: FeedDataItem, navigationEvent: NavigationEvent) {
    TrackingManager.onTrackEvent(
        NavigationScreenTrackEvent(trackParamsProvider = feedDataItem, navigationEvent = navigationEvent)
    )
}
