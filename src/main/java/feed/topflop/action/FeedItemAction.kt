/*
 * Common base for feed item actions, holding an optional feed item.
 */
package feed.topflop.action

import rtl2.whitelabel.core.feed.data.FeedDataItem

sealed class FeedItemAction(val feedItem: FeedDataItem?)
