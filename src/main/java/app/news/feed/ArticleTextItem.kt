/*
 * Shows a feed item as an article row that carries only its publish date. create inflates the
 * article text layout into an ArticleBaseBinding and wraps it in the inner holder, whose bindData
 * hides the text view and fills the date view from the item.
 */
package app.news.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.ArticleBaseBinding
import app.ext.getPreferences
import app.recycler.AdapterItem
import app.recycler.BindingViewHolder
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.feed.data.FeedDataItem

class ArticleTextItem(feedDataItem: FeedDataItem) : AdapterItem<FeedDataItem>(feedDataItem) {
    override fun create(parent: ViewGroup?, inflater: LayoutInflater): BindingViewHolder<*, *> {
        val binding = DataBindingUtil.inflate<ArticleBaseBinding>(inflater, R.layout.rv_item_article_text, parent, false)
        return ArticleTextViewHolder(binding)
    }

    inner class ArticleTextViewHolder(binding: ArticleBaseBinding) : BindingViewHolder<ArticleBaseBinding, FeedDataItem>(binding) {
        override fun bindData(data: FeedDataItem?) {
            // The body text view is hidden on every bind, whatever the data holds, so the date is
            // the only content this row shows.
            binding.articleText.visibility = View.GONE

            val publishDateFormatted = data?.publishDateFormatted
            // With no formatted date, the date view is cleared.
            if (publishDateFormatted != null) {
                binding.articleDateText.text = publishDateFormatted
                binding.articleDateText.setTextColor(getPreferences().accentColor)
            } else {
                binding.articleDateText.text = null
            }
        }
    }
}
