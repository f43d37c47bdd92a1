/*
 * Builds the recycler item for one feed entry in a teaser row, choosing the item class from the
 * entry's type slug. Every item gets a click callback that forwards to the optional listener's
 * onNavigate, so a null listener makes taps do nothing. Video entries are first wrapped in
 * TeaserRollClipData together with their showDate and then built through createDateItem, which
 * callers that already hold clip data can also use directly.
 */
package app.feed.items

import app.feed.PodcastTeaserItem
import app.feed.TeaseRollClipItem
import app.feed.TeaserRollClipData
import app.feed.TeaserRollNewsItem
import app.feed.reactions.FeedItemActionListener
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType

object FeedItemFactory {

    fun create(
        feedItem: FeedDataItem,
        itemWidth: Int,
        itemHeight: Int,
        commonRVItemsInterface: FeedItemActionListener?
    ): RecyclerItem<*> {
        return createItem(feedItem, itemWidth, itemHeight, commonRVItemsInterface)
    }

    private fun createItem(
        feedItem: FeedDataItem,
        itemWidth: Int,
        itemHeight: Int,
        commonRVItemsInterface: FeedItemActionListener?
    ): RecyclerItem<*> {
        // Sets the flag on the caller's own object before any item is built, so the entry stays
        // marked as opened from a teaser row after this returns.
        feedItem.isNavigationFromTeaserRow = true
        // A null type or a slug other than podcast or video falls through to the news item.
        return when (feedItem.type?.slug) {
            FeedType.PODCAST -> {
                PodcastTeaserItem(feedItem, itemWidth, itemWidth) {
                    commonRVItemsInterface?.onNavigate(it)
                }
            }
            FeedType.VIDEO -> {
                val teaserData = TeaserRollClipData(feedItem, feedItem.showDate)
                createDateItem(teaserData, itemWidth, itemHeight, commonRVItemsInterface)
            }
            else -> {
                TeaserRollNewsItem(feedItem, itemWidth, itemHeight) {
                    commonRVItemsInterface?.onNavigate(it)
                }
            }
        }
    }

    fun createDateItem(
        data: TeaserRollClipData,
        width: Int,
        height: Int,
        commonRVItemsInterface: FeedItemActionListener?
    ): RecyclerItem<*> {
        return TeaseRollClipItem(data, width, height) {
            commonRVItemsInterface?.onNavigate(it)
        }
    }
}
