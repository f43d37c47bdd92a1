/*
 * Adds an optional button under a news gallery that opens the feed item's button URL. bindData
 * styles the button through the preferences and sets its label, and a click hands the URL and the
 * clicked view to LinkOpener.openLink.
 */
package app.news.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.AbstractButtonBinding
import app.ext.getPreferences
import app.recycler.AdapterItem
import app.recycler.BindingViewHolder
import app.webview.LinkOpener
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.feed.data.FeedDataItem

class NewsGalleryButtonItem(newsFeedDataItem: FeedDataItem?) : AdapterItem<FeedDataItem>(newsFeedDataItem) {

    override fun create(parent: ViewGroup, from: LayoutInflater): BindingViewHolder<*, *> {
        return NewsGalleryButtonViewHolder(DataBindingUtil.inflate(from, R.layout.rv_item_news_gallery_button_bottom, parent, false))
    }

    private inner class NewsGalleryButtonViewHolder(binding: AbstractButtonBinding?) :
            BindingViewHolder<AbstractButtonBinding, FeedDataItem>(binding) {
        override fun bindData(newsFeedDataItem: FeedDataItem?) {
            // The button is only shown when the item links somewhere
            if (newsFeedDataItem?.buttonUrl != null) {
                getPreferences().styleButton(binding?.button)
                binding?.button?.visibility = View.VISIBLE
                binding?.button?.text = newsFeedDataItem.buttonLabel
                // The listener captures this bind's item and is replaced on the next bind that
                // shows the button.
                binding?.button?.setOnClickListener { v -> openButtonUrl(newsFeedDataItem, v) }
            } else {
                // This branch leaves the previous label and listener on the view, but a GONE view
                // receives no clicks.
                binding?.button?.visibility = View.GONE
            }
        }

        private fun openButtonUrl(item: FeedDataItem, view: View) {
            LinkOpener.openLink(item.buttonUrl, view)
        }
    }
}
