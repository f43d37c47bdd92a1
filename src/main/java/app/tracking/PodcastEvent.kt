/*
 * Records how long a podcast was played. It adds item, title, account, date and time dimensions
 * from the podcast, and stores the watched seconds as custom metric 2.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.AudioPlayerDurationEvent
import rtl2.whitelabel.core.feed.data.innernewsitem.Podcast

class PodcastEvent(podcast: Podcast, watchedDurationInSeconds: Long) : BaseEvent() {
    init {
        addItemIdParam(podcast.itemId ?: "")
        // Title falls back to the description, then to an empty string.
        addTitleParam(if (podcast.title == null) (if (podcast.description == null) "" else podcast.description!!) else podcast.title!!)
        addAccountNameParam(podcast.accountName ?: "")
        addDateParam(podcast.date ?: "")
        addTimeParam(podcast.time ?: "")
        addCustomMetric(2, watchedDurationInSeconds.toFloat())
    }

    override val key: AnalyticsEvent get() {
        return AudioPlayerDurationEvent
    }
}
