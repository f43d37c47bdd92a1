/*
 * A recycler item with no data of its own: it wraps a fresh Any() placeholder and inflates
 * rv_item_news_feed_filter_out into a holder whose bindData does nothing, so the row's look comes
 * from the layout alone.
 */
package app.feed.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.LinearRootBinding
import app.recycler.AdapterItem
import app.recycler.BindingViewHolder
import de.rtl2apps.loveisland.R

class FilterOutItem : AdapterItem<Any>(Any()) {

    override fun create(parent: ViewGroup, inflater: LayoutInflater): BindingViewHolder<*, *> {
        val binding = DataBindingUtil.inflate<LinearRootBinding>(
            inflater,
            R.layout.rv_item_news_feed_filter_out,
            parent,
            false
        )
        return FilterOutViewHolder(
            binding
        )
    }

    /**
     * A nested class rather than an inner one, since it uses no state from the item.
     */
    private class FilterOutViewHolder(binding: LinearRootBinding) :
        BindingViewHolder<LinearRootBinding, Any>(binding) {

        override fun bindData(image: Any) {

        }

    }

}
