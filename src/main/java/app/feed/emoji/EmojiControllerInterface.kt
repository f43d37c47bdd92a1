/*
 * Supplies EmojiReactionsBinder with the view to fill, the reactions configuration to show and the
 * feed item they belong to.
 */
package app.feed.emoji

import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView

interface EmojiControllerInterface {
    val containerView: EmojiContainerView
    val reactionsModel: EmojiReactionsModel
    val feedItem: FeedDataItem
}
