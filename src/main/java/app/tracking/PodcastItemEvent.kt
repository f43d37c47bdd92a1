/*
 * Reports a podcast under the 60-seconds-played key, with the same item, title, account, date and
 * time dimensions as the duration event but no metric.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.AudioPlayer60SecondsPlayedEvent
import rtl2.whitelabel.core.feed.data.innernewsitem.Podcast

class PodcastItemEvent(podcast: Podcast) : BaseEvent() {
    init {
        addItemIdParam(podcast.itemId ?: "")
        // Title prefers the podcast title, then the description, then an empty string.
        addTitleParam(if (podcast.title == null) (if (podcast.description == null) "" else podcast.description!!) else podcast.title!!)
        addAccountNameParam(podcast.accountName ?: "")
        addDateParam(podcast.date ?: "")
        addTimeParam(podcast.time ?: "")
    }

    override val key: AnalyticsEvent get() {
        return AudioPlayer60SecondsPlayedEvent
    }
}
