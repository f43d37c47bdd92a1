/*
 * Chooses the activity and fragment to open for a feed item by its feedType, wrapping the item in
 * a NavigationEvent. Articles pick their fragment by whether the item has page content, videos go
 * through mapVideo with the item's video, and a few types yield null. Every other type is handed
 * to LinkOpener, and whatever event its callback delivers is returned.
 */
package app.feed

import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.webview.LinkOpener
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.feed.data.innernewsitem.Video

/**
 * Turns a tapped feed item into the navigation event of the screen that shows it; null when the
 * item opens nothing here (a link opened outside the app included).
 */
object FeedItemMapper {

    fun mapFeedDataItem(item: FeedDataItem): NavigationEvent? = when (item.feedType) {
        FeedType.TEXT, FeedType.NEWS, FeedType.DEFAULT -> event(NavigationActivityType.NEWS_TEXT_IMAGE, NavigationFragmentType.NEWS_TEXT_IMAGE, item)
        // Same activity either way; for example, an article with page content opens NEWS_EXTENDED,
        // and one without opens ARTICLE.
        FeedType.ARTICLE -> event(
            NavigationActivityType.FEED_ARTICLE,
            if (item.containsPageContent()) NavigationFragmentType.NEWS_EXTENDED else NavigationFragmentType.ARTICLE,
            item
        )
        FeedType.GALLERY -> event(NavigationActivityType.NEWS_GALLERY, NavigationFragmentType.NEWS_GALLERY, item)
        FeedType.QUIZ, FeedType.POWER_QUIZ -> event(NavigationActivityType.NEWS_QUIZ, NavigationFragmentType.NEWS_QUIZ, item)
        FeedType.POLL -> event(NavigationActivityType.NEWS_POLL, NavigationFragmentType.NEWS_POLL, item)
        FeedType.SWIPER -> event(NavigationActivityType.NEWS_SWIPER, NavigationFragmentType.NEWS_SWIPER, item)
        FeedType.SWING_O_METER -> event(NavigationActivityType.NEWS_SWING_O_METER, NavigationFragmentType.NEWS_SWING_O_METER, item)
        FeedType.RANKING -> event(NavigationActivityType.RANKING, NavigationFragmentType.RANKING, item)
        FeedType.POWER_POLL -> event(NavigationActivityType.POWER_POLL, NavigationFragmentType.POWER_POLL, item)
        FeedType.VIDEO -> mapVideo(item.getVideo())
        FeedType.TOP_FLOP, FeedType.AD_PLACEHOLDER, FeedType.PODCAST -> null
        // Links follow the app's link policy: in-app links come back as an event, others open outside.
        else -> {
            // linkEvent is read as soon as openLink returns, so an event comes back only if the
            // callback runs during that call; a later or absent callback leaves the result null.
            var linkEvent: NavigationEvent? = null
            LinkOpener.openLink(item.linkUri) { linkEvent = it }
            linkEvent
        }
    }

    /**
     * Null when there is no video; the event carries the Video, not the feed item.
     */
    fun mapVideo(video: Video?): NavigationEvent? = video?.let {
        NavigationEvent(NavigationActivityType.MEDIA_PLAYER, NavigationFragmentType.MEDIA_PLAYER, it)
    }

    private fun event(activityType: NavigationActivityType, fragmentType: NavigationFragmentType, item: FeedDataItem) =
        NavigationEvent(activityType, fragmentType, item)
}
