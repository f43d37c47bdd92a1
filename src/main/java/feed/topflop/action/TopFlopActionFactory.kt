/*
 * Builds the answer and swipe actions for a TopFlop feed item.
 */
package feed.topflop.action

import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.topFlop.data.TopFlopAnswer
import rtl2.whitelabel.core.topFlop.data.TopFlopType

object TopFlopActionFactory {

    fun createAnswerAction(feedDataItem: FeedDataItem, topFlopOptionId: Int, topFlopAnswerType: TopFlopType): TopFlopAnswerAction {
        // A null feed item id becomes 0 in the TopFlopAnswer. The option id and the type pass
        // through unchanged.
        return TopFlopAnswerAction(
            feedDataItem = feedDataItem,
            topFlopAnswer = TopFlopAnswer(feedDataItem.id ?: 0, topFlopOptionId, topFlopAnswerType)
        )
    }

    fun createSwipeAction(feedDataItem: FeedDataItem): TopFlopSwipeAction =
        TopFlopSwipeAction(feedDataItem = feedDataItem)
}
