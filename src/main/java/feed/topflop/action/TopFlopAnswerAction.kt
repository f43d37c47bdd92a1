/*
 * Action carrying a TopFlopAnswer for a feed item. navigationEvent starts null and can be
 * reassigned.
 */
package feed.topflop.action

import app.navigation.NavigationEvent
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.topFlop.data.TopFlopAnswer

data class TopFlopAnswerAction(
    val feedDataItem: FeedDataItem,
    val topFlopAnswer: TopFlopAnswer,
    var navigationEvent: NavigationEvent? = null
) : FeedItemAction(feedDataItem)
