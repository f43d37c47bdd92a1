/*
 * Shows a FeedDataItem as a card with an image, an ads label and a pinned indicator, and reports
 * taps to an optional callback. The item passes its margin flag and callback into each holder it
 * creates. The holder applies them once, in its init block. Binding fills the views from the
 * current data. A tap hands the holder's last bound data to the callback. The same data also
 * supplies the tracking parameters.
 */
package app.feed

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import app.auth.ResourceIds
import app.navigation.NavigationEvent
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.interactive.actions.ModelIdentifier
import rtl2.whitelabel.core.tracking.TrackParamsProvider
import rtl2.whitelabel.utils.ImageLoader
import rtl2.whitelabel.utils.ViewUtils

/**
 * Feed item which is supposed to be used for 'LINK' type activities.
 * The bound item will hold data associated to the link type.
 */
class FeedLinkItem(
    item: FeedDataItem,
    private val navigationEvent: NavigationEvent,
    private val useMargins: Boolean = true,
    private val clickAction: ((interactive: ModelIdentifier) -> Unit)? = null) :
    RecyclerItem<FeedDataItem>(item) {

    override fun getLayoutId(): Int = R.layout.rv_item_news_feed_link_type

    override fun getViewHolder(view: View): BaseViewHolder<FeedDataItem> {
        // Margin choice and click callback are fixed per holder when the holder is created, not on
        // each bind.
        return FeedLinkViewHolder(view, useMargins, clickAction)
    }

    inner class FeedLinkViewHolder(
        view: View,
        useMargins: Boolean,
        clickAction: ((interactive: ModelIdentifier) -> Unit)?) :
        BaseViewHolder<FeedDataItem>(view) {

        init {
            // Only when margins are turned off are the card's four margins set to zero; otherwise
            // the layout's own margins stay.
            if (!useMargins) {
                ViewUtils.setMargins(itemView.findViewById<CardView>(ResourceIds.cardContainer), 0, 0, 0, 0)
            }
            // The listener is registered once, but it reads holder.data at tap time, so it always
            // reports the most recently bound item.
            itemView.setOnClickListener { v -> handleClick(clickAction, this, v) }
        }

        override fun bindData(data: FeedDataItem) {
            ImageLoader.load2(itemView.findViewById<ImageView>(ResourceIds.ivImage), data.image)

            val tvAds = itemView.findViewById<AppCompatTextView>(ResourceIds.tvAds)
            // Only the value 1 shows the ads label; 0 or any other value hides it and removes it
            // from the layout.
            tvAds.visibility = if (data.advertising == 1) View.VISIBLE else View.GONE

            ViewUtils.setPinnedVisibility(
                data.isPinnedItem(),
                itemView.findViewById<View>(ResourceIds.pinnedIndicator))
        }

        private fun handleClick(
            function: ((interactive: ModelIdentifier) -> Unit)?,
            holder: FeedLinkViewHolder,
            view: View) {
            // If no data has been bound yet or no callback was given, the tap does nothing.
            holder.data?.let { function?.invoke(it) }
        }

        override fun getTrackingParams(): TrackParamsProvider? {
            // The bound FeedDataItem serves as its own tracking provider; this is null before the
            // first bind.
            return data
        }
    }
}
