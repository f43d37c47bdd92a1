/*
 * Shows a single string as a list header. The item supplies its layout and holder, and the holder
 * writes the string into the title view on each bind.
 */
package rtl2.whitelabel.common.recyclerv2

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import de.rtl2apps.loveisland.R
import app.ext.setPrecomputedText
import app.auth.ResourceIds

open class HeaderRvItem(data: String) : RecyclerItem<String>(data) {
    override fun getLayoutId(): Int = R.layout.rv_item_header_view

    override fun getViewHolder(view: View): BaseViewHolder<String> = HeaderViewHolder(view)

    open class HeaderViewHolder(view: View) : BaseViewHolder<String>(view) {
        override fun bindData(data: String) {
            getTitleView().setPrecomputedText(data)
        }

        // Open, so a subclass can point binding at another text view.
        open fun getTitleView(): AppCompatTextView = containerView.findViewById(ResourceIds.title_tv)
    }
}
