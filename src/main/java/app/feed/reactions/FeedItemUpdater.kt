/*
 * Carries a changed feed item from the repository's update stream into the data each subscribed
 * screen has already loaded. subscribeToFeedItemUpdates ties the subscription to the view model's
 * disposables. Each update is routed by the view model's runtime type to a check that searches its
 * current data by id and copies the changed fields in with updateWith. On a match, the check emits
 * the item on the single shared feedItemLiveData.
 */
package app.feed.reactions

import app.util.emitLiveData
import app.mirotra.FeedPage
import app.auth.BaseViewModel
import app.feed2.FeedViewModel
import app.startpage.StartPageViewModel
import app.util.Logger
import app.util.Toaster
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.start.data.Teaser
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.utils.ConsumableEvent

object FeedItemUpdater {

    /**
     * Shared by every subscribing screen, so an item matched in one screen is also delivered to
     * observers that belong to the others.
     */
    val feedItemLiveData = Toaster.createLiveData<ConsumableEvent<FeedDataItem>>()

    private fun updateNewsItems(newsItem: FeedDataItem, feedItemUpdatesInterface: Paginated) {
        // The first matching type wins. A Paginated of any other type ignores the update.
        if (feedItemUpdatesInterface is StartPageViewModel) {
            checkTeaserItem(feedItemUpdatesInterface, newsItem)
        } else if (feedItemUpdatesInterface is FeedPage) {
            checkItem(feedItemUpdatesInterface, newsItem)
        } else if (feedItemUpdatesInterface is FeedViewModel) {
            checkFeedResponseData(feedItemUpdatesInterface, newsItem)
        }
    }

    private fun containsItem(
        feedData: List<Teaser>?,
        newsItem: FeedDataItem
    ): Boolean {
        // Only the first teaser that is a FeedDataItem with the same id gets updated. A null list
        // counts as not found.
        val existingItem = feedData?.find { it is FeedDataItem && it.id == newsItem.id } as? FeedDataItem
        existingItem?.let { updateWith(it, newsItem) }
        return existingItem != null
    }

    fun subscribeToFeedItemUpdates(paginated: Paginated) = with(paginated) {
        // Only BaseViewModel instances are subscribed, because the subscription has to be handed
        // to addDisposable. Any other Paginated gets no updates.
        if (this is BaseViewModel) {
            addDisposable(
                FeedRepository
                    .feedItemUpdateBS
                    .subscribe({
                        // Null items are skipped, and errors on the stream are only logged.
                        it?.let { item -> updateNewsItems(item, this) }
                    }, {
                        Logger.logError("Error with updating news Item")
                    })
            )
        }
    }

    fun updateWith(existingItem: FeedDataItem?, update: FeedDataItem) {
        if (existingItem == null) return
        // Each interactive field is overwritten, nulls included, so a null in the update clears
        // the stored value. A user response action is added only when the update has one.
        existingItem.reactionModel = update.reactionModel
        existingItem.quiz = update.quiz
        existingItem.poll = update.poll
        existingItem.swiper = update.swiper
        existingItem.swingOMeter = update.swingOMeter
        existingItem.ranking = update.ranking
        existingItem.topFlop = update.topFlop
        update.getUserResponseAction()?.let { existingItem.addUserResponseAction(it) }
    }

    private fun checkItem(
        it: FeedPage,
        newsItem: FeedDataItem
    ) {
        launchWithTryCatch(it) {
            if (containsItem(it.feedItems.value, newsItem)) {
                it.emitLD(feedItemLiveData, ConsumableEvent(newsItem))
            }
        }
    }

    private fun checkFeedResponseData(
        it: FeedViewModel,
        newsItem: FeedDataItem
    ) {
        launchWithTryCatch(it) {
            if (containsItem(it.feed.value?.data, newsItem)) {
                it.emitLD(feedItemLiveData, ConsumableEvent(newsItem))
            }
        }
    }

    private fun checkTeaserItem(
        it: StartPageViewModel,
        newsItem: FeedDataItem
    ) {
        launchWithTryCatch(it) {
            // Each section is searched separately. An item found in two sections is updated in
            // both and emitted once per section.
            it.feed.value?.forEach { item ->
                if (containsItem(item.getItems(), newsItem)) {
                    it.emitLD(feedItemLiveData, ConsumableEvent(newsItem))
                }
            }
        }
    }
}
