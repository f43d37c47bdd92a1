/*
 * Pairs a podcast feed item with its emoji reactions, which may be absent.
 */
package app.feed

import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem

data class PodcastItemData(
    val feedDataItem: FeedDataItem,
    val emojiReactionsModel: EmojiReactionsModel?
)
