/*
 * Holds a mutable row model that wraps a feed item with its reactions, person, measured height and
 * action listener. Equality and hash depend only on the feed item's id.
 */
package app.feed3

import app.feed.reactions.FeedItemActionListener
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Person

class FeedItemData(
    var feedDataItem: FeedDataItem,
    var emojiReactionsModel: EmojiReactionsModel? = null,
    var person: Person? = null,
    var itemHeight: Int? = 0,
    val actionListener: FeedItemActionListener? = null
) {

    /**
     * Two instances with the same id are equal even when their other fields differ. This includes
     * two instances whose ids are both null.
     */
    override fun equals(other: Any?) = (other as? FeedItemData)?.feedDataItem?.id == feedDataItem.id

    override fun hashCode(): Int {
        return feedDataItem.id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ItemNewsData(feedDataItem=$feedDataItem, emojiReactionsModel=$emojiReactionsModel, person=$person, itemHeight=$itemHeight, actionListener=$actionListener)"
    }
}
