/*
 * One callback for a feed row: reaction clicks from the inherited emoji listener, plus top/flop
 * actions and navigation events.
 */
package app.feed.reactions

import app.navigation.NavigationEvent
import feed.topflop.action.FeedItemAction
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView

interface FeedItemActionListener :
    EmojiContainerView.OnReactionClickListener {
    fun onTopFlopClicked(
        topFlopAction: FeedItemAction
    )

    fun onNavigate(
        navigationEvent: NavigationEvent
    )
}
