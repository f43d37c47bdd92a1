/*
 * Action for a swipe on a feed item, carrying only that item.
 */
package feed.topflop.action

import rtl2.whitelabel.core.feed.data.FeedDataItem

data class TopFlopSwipeAction(
    val feedDataItem: FeedDataItem
) : FeedItemAction(feedDataItem)
