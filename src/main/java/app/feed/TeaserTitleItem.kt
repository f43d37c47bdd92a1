/*
 * Shows a teaser title in a recycler row. The view holder sets its click listener once, when it is
 * created, and reads whatever data is bound at the moment of the click. Because holders are reused
 * for different items, a recycled row always acts on and displays its latest binding. Binding both
 * sets the title and toggles the arrow's visibility.
 */
package app.feed

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import app.ext.hide
import app.ext.show

import de.rtl2apps.loveisland.R

import rtl2.whitelabel.common.recyclerv2.RecyclerItem as BaseRecyclerItem
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.core.start.data.More

/**
 * Feed row showing a teaser title. The arrow is shown and clicks are handled
 * only when the teaser has a "more" target.
 */
class TeaserTitleItem(
    private val title: String,
    teaserMore: More?,
    clickAction: (() -> Unit)?
) : BaseRecyclerItem<TeaserTitleData>(TeaserTitleData(title, teaserMore, clickAction)) {

    /**
     * Layout that holds the arrow and title views looked up in bindData.
     */
    override fun getLayoutId(): Int = R.layout.rv_item_teaser_title

    override fun getViewHolder(view: View): BaseViewHolder<TeaserTitleData> {
        return TeaserTitleViewHolder(view = view)
    }

    inner class TeaserTitleViewHolder(
        view: View
    ) : BaseViewHolder<TeaserTitleData>(view) {

        init {
            // Registered only once per holder, so the handler must look up the bound data at click
            // time rather than capture it here.
            itemView.setOnClickListener { onTeaserClicked(this) }
        }

        private fun onTeaserClicked(viewHolder: TeaserTitleViewHolder) {
            // A click is ignored when teaserMore is null, even if a clickAction was supplied.
            if (viewHolder.data?.teaserMore != null) {
                viewHolder.data?.clickAction?.invoke()
            }
        }

        override fun bindData(data: TeaserTitleData) {
            // Both branches are needed because holders are reused: an arrow shown for an earlier
            // item has to be hidden again.
            if (data.teaserMore == null) {
                itemView.findViewById<ImageView>(R.id.teaserTitleIvArrow).hide()
            } else {
                itemView.findViewById<ImageView>(R.id.teaserTitleIvArrow).show()
            }
            itemView.findViewById<AppCompatTextView>(R.id.teaserTitleTvTitle).text = data.title
        }
    }

}
