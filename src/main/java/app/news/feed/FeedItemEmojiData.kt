/*
 * Bundles a feed item with its optional reactions model and click listener, the input
 * EmojiContainerItem reads when it binds its emoji row.
 */
package app.news.feed

import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView

class FeedItemEmojiData(val feedDataItem: FeedDataItem,
                        val emojiReactionsModel: EmojiReactionsModel?,
                        val reactionClickListener: EmojiContainerView.OnReactionClickListener?) {
}
