/*
 * Fills the views a PodcastViewInterface exposes with a feed item's title and podcast title, loads
 * its image URL with Glide, then shows or hides its root view. A null interface makes bind do
 * nothing.
 */
package podcast

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import rtl2.whitelabel.core.feed.data.FeedDataItem

object PodcastItemBinder {

    /** The object itself, for callers that reach it as PodcastItemBinder.instance. */
    val instance: PodcastItemBinder get() = this
    fun bind(item: FeedDataItem?, podcastViewInterface: PodcastViewInterface?) {
        podcastViewInterface ?: return
        podcastViewInterface.titleView?.text = item?.title
        podcastViewInterface.podcastTitleView?.text = item?.podcast?.title
        // With no URL or no image view, the image view is left as it was.
        podcastViewInterface.imageUrl?.let { imageUrl ->
            podcastViewInterface.imageView?.run {
                Glide.with(this)
                    .load(imageUrl)
                    .into(this)
            }

        }
        podcastViewInterface.rootView?.isVisible = podcastViewInterface.isVisible
    }
}
