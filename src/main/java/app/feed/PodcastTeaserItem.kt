/*
 * A podcast teaser in the teaser roll that reuses TeaserRollNewsItem and NewsTeaserViewHolder
 * binding with its own layout. The holder only overrides the view getters and the interactive-done
 * step. It reports publish date and text views as null, looks up image, tag, title and overlay by
 * this layout's ids, and leaves bindInteractiveDone empty.
 */
package app.feed

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.navigation.NavigationEvent
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.core.feed.data.FeedDataItem

class PodcastTeaserItem(item: FeedDataItem, itemWidth: Int, itemHeight: Int, actionListener: ((NavigationEvent) -> Unit)?) :
    TeaserRollNewsItem(item, itemWidth, itemHeight, actionListener) {

    override fun getLayoutId() = R.layout.rv_item_teaser_roll_podcast

    override fun getViewHolder(view: View): BaseViewHolder<FeedDataItem> {
        return PodcastTeaserViewHolder(view)
    }

    inner class PodcastTeaserViewHolder(view: View) : NewsTeaserViewHolder(view) {

        /**
         * An empty body, so binding adds no interactive-done state to podcast teasers.
         */
        override fun bindInteractiveDone(data: FeedDataItem) {}
        override fun getPublishDateView(): AppCompatTextView? = null
        override fun getTextView(): AppCompatTextView? = null
        /**
         * Image and title return non-null types, so these ids must exist in
         * rv_item_teaser_roll_podcast.
         */
        override fun getImageView(): ImageView = itemView.findViewById(R.id.teaserRollIv)
        override fun getTagView(): AppCompatTextView? = itemView.findViewById(R.id.teaserRollTvTag)
        override fun getTitleView(): AppCompatTextView = itemView.findViewById(R.id.teaserRollTvTitle)
        override fun getOverlayView(): View? = itemView.findViewById(R.id.teaserRollOverlay)
    }
}
