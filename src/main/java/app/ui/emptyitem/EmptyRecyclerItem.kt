/*
 * Supplies a recycler row that inflates the empty layout and binds nothing, carrying a fixed 0 to
 * 0 pair as its data through a plain view holder.
 */
package app.ui.emptyitem

import android.view.View
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.SimpleViewHolder as ItemViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class EmptyRecyclerItem: RecyclerItem<Pair<Int, Int>>(0 to 0) {

    override fun getLayoutId(): Int {
        return R.layout.rv_item_empty_layout
    }

    override fun getViewHolder(itemView: View): ItemViewHolder<Pair<Int, Int>> {
        return ItemViewHolder(itemView)
    }

}
