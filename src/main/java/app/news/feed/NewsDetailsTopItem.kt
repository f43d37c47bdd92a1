/*
 * Builds the top section of a news detail view from a feed item and an optional subtitle. Two
 * flags fixed per item decide whether the header block and the image are shown. bindData applies
 * them, styles the header through FeedHeaderBinder only when it is visible, and finally lets
 * FeedHeaderBinder.bindItem fill the title, image and footer.
 */
package app.news.feed

import android.graphics.Color
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.ItemBinding
import app.feed2.FeedHeaderBinder
import app.recycler.AdapterItem
import app.recycler.BindingViewHolder
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.utils.ViewUtils

class NewsDetailsTopItem(newsFeedDataItem: NewsDetailsTopItem.NewsDetailsTopData, private val showHeader: Boolean, private val showImage: Boolean) : AdapterItem<NewsDetailsTopItem.NewsDetailsTopData>(newsFeedDataItem) {

    /**
     * Pairs the feed item with its subtitle; a null subtitle hides the subtitle view.
     */
    class NewsDetailsTopData constructor(val feedDataItem: FeedDataItem, val subtitle: Spannable?)

    override fun create(parent: ViewGroup, from: LayoutInflater): BindingViewHolder<*, *> {
        return NewsDetailsTopViewHolder(DataBindingUtil.inflate(from, R.layout.rv_item_news_details_top, parent, false))
    }

    private inner class NewsDetailsTopViewHolder(binding: ItemBinding) :
            BindingViewHolder<ItemBinding, NewsDetailsTopData>(binding) {

        override fun bindData(newsFeedDataItem: NewsDetailsTopData) {
            ViewUtils.setVisibility(showHeader, binding.newsHeader.root)
            if (showHeader) {
                FeedHeaderBinder.style(binding.newsHeader.root, newsFeedDataItem.feedDataItem, null)
            }

            ViewUtils.setVisibility(showImage, binding.imageView)
            // Without an image the root layout background is set to transparent. When the image is
            // shown, the background is left as the layout defines it.
            if (!showImage) {
                ViewUtils.setBackground(binding.rootLayout, Color.TRANSPARENT)
            }

            if (newsFeedDataItem.subtitle != null) {
                binding.subtitleText.visibility = View.VISIBLE
                binding.subtitleText.text = newsFeedDataItem.subtitle
            } else {
                binding.subtitleText.visibility = View.GONE
            }

            // bindItem runs after the visibility is set, and it gets the image view even when that
            // view is hidden.
            FeedHeaderBinder.bindItem(newsFeedDataItem.feedDataItem, binding.titleText, binding.imageView, binding.footerText)
        }
    }
}
