/*
 * Opens a feed item. A null item is ignored, and nothing happens when the factory resolves no
 * navigation event.
 */
package app.feed.reactions

import app.feed.FeedItemFactory
import rtl2.whitelabel.core.feed.data.FeedDataItem

fun FeedItemActionListener.openItemAction(
    feedDataItem: FeedDataItem?
) {
    val feedItemAction = FeedItemFactory.resolveClickedNavigation(feedDataItem ?: return)
    if (feedItemAction != null) {
        onNavigate(feedItemAction)
    }
}
