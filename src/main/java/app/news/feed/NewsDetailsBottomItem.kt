/*
 * Renders an HTML string as the bottom section of a news detail view. bindData attaches the
 * aliased link touch listener, applies the link color, and then sets the HTML after passing it
 * through stripBrTags.
 */
package app.news.feed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.HtmlContentBinding
import app.ext.stripBrTags
import app.recycler.AdapterItem
import app.recycler.BindingViewHolder
import app.theme.applyLinkColor
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.utils.LinkTouchListener as TouchListener

class NewsDetailsBottomItem(data: String) : AdapterItem<String>(data) {
    override fun create(parent: ViewGroup, inflater: LayoutInflater): BindingViewHolder<*, *> {
        val binding = DataBindingUtil.inflate<HtmlContentBinding>(inflater, R.layout.rv_item_news_details_bottom, parent, false)
        return NewsDetailsBottomViewHolder(binding)
    }

    private class NewsDetailsBottomViewHolder(binding: HtmlContentBinding) : BindingViewHolder<HtmlContentBinding, String>(binding) {
        @SuppressLint("ClickableViewAccessibility")
        override fun bindData(data: String?) {
            // A new touch listener is attached on each bind and replaces the one set before.
            binding.htmlText.setOnTouchListener(TouchListener())
            binding.htmlText.applyLinkColor()
            // A null stripBrTags result is replaced by an empty string.
            binding.htmlText.setHtml(data.stripBrTags ?: "")
        }
    }
}
