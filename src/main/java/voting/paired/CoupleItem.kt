package voting.paired

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

/** One couple card of the paired voting: the couple's names and a remove button. */
class CoupleItem(data: CoupleItemData) : RecyclerItem<CoupleItemData>(data) {
    override fun getLayoutId(): Int = R.layout.rv_item_voting_couple

    override fun getViewHolder(view: View): BaseViewHolder<CoupleItemData> = CoupleViewHolder(view)

    private class CoupleViewHolder(view: View) : BaseViewHolder<CoupleItemData>(view) {
        override fun bindData(data: CoupleItemData) {
            itemView.findViewById<TextView>(R.id.coupleNameText).text = data.getDisplayName()
            itemView.findViewById<ImageView>(R.id.coupleRemoveButton).apply {
                visibility = if (data.showRemoveButton) View.VISIBLE else View.GONE
                setOnClickListener { data.onRemoveClickListener?.invoke(data) }
            }
        }

        // A CoupleItemData payload rebinds that data; any other payload rebinds the current data.
        override fun update(payload: Any) {
            (payload as? CoupleItemData ?: data)?.let { bind(it) }
        }
    }
}
