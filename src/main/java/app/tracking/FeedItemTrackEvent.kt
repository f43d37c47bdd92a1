/*
 * Turns a feed item and the chosen reaction into an emoji-choice event. The init block first adds
 * title, item id, account name, date and time through the base helpers. It then adds the reaction
 * number as a dimension. Last, putFeedParams adds account name and title again as plain string
 * parameters, together with the topic and the reaction number. A missing title or topic becomes an
 * empty string.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ChooseEmojiEvent
import rtl2.whitelabel.core.feed.data.FeedDataItem

class FeedItemTrackEvent(feedDataItem: FeedDataItem, reactionId: Int) : BaseEvent() {

    override val key: AnalyticsEvent
        get() = ChooseEmojiEvent

    init {
        addTitleParam(feedDataItem.title ?: "")
        addItemIdParam(feedDataItem.itemStringId)
        addAccountNameParam(feedDataItem.accountName)
        // dateTimePair holds the date as first and the time as second.
        addDateParam(feedDataItem.dateTimePair.first)
        addTimeParam(feedDataItem.dateTimePair.second)

        // The reaction id is sent as decimal text, so reaction 3 becomes "3" in dimension slot 29.
        addDimension("emoji_number", 29, reactionId.toString())

        putFeedParams(feedDataItem, reactionId)
    }

    private fun putFeedParams(feedDataItem: FeedDataItem, reactionId: Int) {
        addStringParam("account name", feedDataItem.accountName)
        addStringParam("title", feedDataItem.title ?: "")
        addStringParam("content topic", feedDataItem.topic?.name ?: "")
        addStringParam("emoji number", reactionId.toString())
    }

    override val eventClasses: List<Class<*>>
        get() = trackingClasses
}
