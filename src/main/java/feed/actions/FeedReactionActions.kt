/*
 * Turns a reaction tap on a feed item into vote requests. A first reaction votes up, tapping the
 * same reaction again votes it down, and choosing a different reaction votes the old one down and
 * then the new one up. Vote calls run in the view model's scope through launchWithTryCatch.
 * Tracking and the update push to FeedRepository.feedItemUpdateBS run right after launching and do
 * not wait for the votes.
 */
package feed.actions

import analytics.TrackingManager
import app.auth.BaseViewModel
import app.tracking.FeedItemTrackEvent
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.DirectionType
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.utils.launchWithTryCatch

object FeedReactionActions {
    fun reactToFeedItem(
        viewModel: BaseViewModel,
        feedDataItem: FeedDataItem,
        reactionId: Int,
        hasOldReaction: Boolean,
        oldReactionId: Int
    ) {
        applyReactionChange(viewModel, feedDataItem, reactionId, hasOldReaction, oldReactionId)
    }
}

private fun applyReactionChange(
    viewModel: BaseViewModel,
    feedDataItem: FeedDataItem,
    reactionId: Int,
    hasOldReaction: Boolean,
    oldReactionId: Int
) {
    // An item without an id is skipped entirely, with no vote, no tracking and no update push.
    val itemId = feedDataItem.id ?: return

    when {
        hasOldReaction.not() -> launchReactionVote(viewModel, itemId, reactionId, "up")
        // With an old reaction of 3, tapping 3 sends "down" for 3, while tapping 5 takes the
        // switch branch.
        reactionId == oldReactionId -> launchReactionVote(viewModel, itemId, reactionId, "down")
        else -> launchReactionSwitch(viewModel, itemId, reactionId, oldReactionId)
    }
    TrackingManager.onTrackEvent(FeedItemTrackEvent(feedDataItem, reactionId))
    FeedRepository.feedItemUpdateBS.onNext(feedDataItem)
}

// Removes the vote for the old reaction, then votes for the new one
private fun launchReactionSwitch(
    viewModel: BaseViewModel,
    itemId: Int,
    newReactionId: Int,
    oldReactionId: Int
) = viewModel.launchWithTryCatch {
    // Both calls share one coroutine, so the "down" on the old reaction is issued before the "up"
    // on the new one.
    FeedRepository.postReactionsVote(itemId, oldReactionId, "down")
    FeedRepository.postReactionsVote(itemId, newReactionId, "up")
}

private fun launchReactionVote(
    viewModel: BaseViewModel,
    itemId: Int,
    reactionId: Int,
    @DirectionType direction: String
) = viewModel.launchWithTryCatch {
    FeedRepository.postReactionsVote(itemId, reactionId, direction)
}
