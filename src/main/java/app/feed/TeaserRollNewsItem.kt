/*
 * Shows a FeedDataItem as a fixed-size row with an image, title, text, date, type tag, time-end
 * tag, ad tag and an interactive-done marker. bindData runs each bind step in turn. Subclasses can
 * replace bindText, bindInteractiveDone and the view getters to use other layouts. Getters that
 * return nullable types let a layout leave those views out, but the image, title and
 * interactive-done views must exist. A click turns the bound item into a navigation event through
 * FeedItemFactory and forwards it to actionListener. An update hands the payload to
 * FeedItemUpdater before rebinding from it.
 */
package app.feed

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import app.auth.ResourceIds
import app.ext.setSize
import app.ext.toHtmlText
import app.feed.reactions.FeedItemUpdater
import app.feed.type.FeedTypeLabels
import app.navigation.NavigationEvent
import com.bumptech.glide.Glide
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.tracking.TrackParamsProvider

open class TeaserRollNewsItem(private val item: FeedDataItem,
                              val itemWidth: Int,
                              val itemHeight: Int,
                              val actionListener: ((event: NavigationEvent) -> Unit)?) :
        RecyclerItem<FeedDataItem>(item) {

    /**
     * The runtime class name is prefixed to the item id, so subclasses with the same item id still
     * differ. For example, "app.feed.TeaserRollNewsItem" plus "42" gives
     * "app.feed.TeaserRollNewsItem42".
     */
    override var viewHolderId: String = javaClass.name + item.itemStringId

    override fun getLayoutId(): Int {
        return R.layout.rv_item_teaser_roll_news
    }

    override fun getViewHolder(view: View): BaseViewHolder<FeedDataItem> {
        return NewsTeaserViewHolder(view)
    }

    open inner class NewsTeaserViewHolder(view: View) : BaseViewHolder<FeedDataItem>(view) {

        init {
            itemView.setSize(itemWidth, itemHeight)
            // The qualified this passes the enclosing item, whose actionListener the click handler
            // reads.
            itemView.setOnClickListener { onItemClick(this@NewsTeaserViewHolder, this@TeaserRollNewsItem, it) }
        }

        private fun onItemClick(holder: NewsTeaserViewHolder, teaserItem: TeaserRollNewsItem, view: View) {
            holder.data?.let {
                // When no navigation can be resolved, or no data is bound yet, the click is
                // ignored.
                val navigationEvent = FeedItemFactory.resolveClickedNavigation(it)
                if (navigationEvent != null) {
                    teaserItem.actionListener?.invoke(navigationEvent)
                }
            }
        }

        private fun bindAdTag(data: FeedDataItem) {
            // If the layout has no overlay, the lookup yields null and the ad tag is left
            // untouched. The same holds for the time-end tag.
            val adTag = getOverlayView()?.findViewById<AppCompatTextView>(ResourceIds.tv_ad_tag)
            adTag?.visibility = if (data.showAdTag()) View.VISIBLE else View.GONE
        }

        private fun bindTimeEndTag(data: FeedDataItem) {
            val timeEndTag = getOverlayView()?.findViewById<AppCompatTextView>(ResourceIds.tv_time_end_tag)
            timeEndTag?.apply {
                visibility = if (data.showTimeEndTag) View.VISIBLE else View.GONE
            }
        }

        private fun loadImage(imageUrl: String) {
            // Glide is tied to the image view, and the view's current image is replaced once the
            // load finishes.
            Glide.with(getImageView()).load(imageUrl).into(getImageView())
        }

        private fun bindTag(data: FeedDataItem) {
            getTagView()?.visibility = if (data.showTag) View.VISIBLE else View.GONE
            // A null type passes a null slug to FeedTypeLabels.getLabelRes.
            getTagView()?.setText(FeedTypeLabels.getLabelRes(data.type?.slug))
        }

        override fun bindData(data: FeedDataItem) {
            // A null image or title skips its step, so those views keep whatever was set before.
            data.image?.let { loadImage(it) }
            data.title?.let { bindTitle(it) }
            bindText(data)
            bindTag(data)
            bindTimeEndTag(data)
            bindAdTag(data)
            bindInteractiveDone(data)
        }

        open fun bindText(data: FeedDataItem) {
            // The date text is cleared when absent. Its visibility follows showDate on its own.
            getPublishDateView()?.text = data.publishDateFormatted
            getPublishDateView()?.isVisible = data.showDate
            // Articles take their text from articleText.text1. The text becomes null when
            // articleText or text1 is missing.
            if (data.type?.slug != FeedType.ARTICLE) {
                getTextView()?.text = data.text.toHtmlText()
            } else {
                getTextView()?.text = data.articleText?.text1?.toHtmlText()
            }
        }

        open fun bindInteractiveDone(data: FeedDataItem) {
            // The marker shows only when the user response action has a dataSource.
            containerView!!.findViewById<View>(ResourceIds.teaserRollInteractiveDone).visibility =
                if (data.getUserResponseAction()?.dataSource != null) View.VISIBLE else View.GONE
        }

        override fun update(payload: Any) {
            // super.update always runs. Only FeedDataItem payloads go on to
            // FeedItemUpdater.updateWith with the current data, and then to a rebind from the
            // payload.
            super.update(payload)
            if (payload is FeedDataItem) {
                FeedItemUpdater.updateWith(data, payload)
                bindData(payload)
            }
        }

        private fun bindTitle(title: String) {
            getTitleView().text = title
        }

        /**
         * Null data gives null. Non-null data that is not a TrackParamsProvider throws a
         * ClassCastException here.
         */
        override fun getTrackingParams(): TrackParamsProvider? = data as TrackParamsProvider?

        protected open fun getPublishDateView(): AppCompatTextView? = containerView?.findViewById(ResourceIds.teaserRollNewsTvDate)


        protected open fun getTextView(): AppCompatTextView? = containerView?.findViewById(ResourceIds.teaserRollNewsTvText)


        /**
         * This getter, unlike the nullable ones, throws when containerView is null.
         */
        protected open fun getImageView(): ImageView = containerView!!.findViewById(ResourceIds.teaserRollNewsIv)


        protected open fun getTagView(): AppCompatTextView? = containerView?.findViewById(ResourceIds.teaserRollNewsTvType)


        /**
         * A missing title view throws. bindTitle relies on it being present.
         */
        protected open fun getTitleView(): AppCompatTextView = containerView!!.findViewById(ResourceIds.teaserRollNewsTvTitle)


        /**
         * The ad tag and time-end tag are looked up inside this overlay, not in the whole row.
         */
        protected open fun getOverlayView(): View? = containerView?.findViewById(ResourceIds.teaserRollOverlay)
    }
}
