/*
 * Renders a section header row in the recycler list. The item passes its text to the header base
 * class and names the section layout. Its holder changes only which view in that layout acts as
 * the title.
 */
package app.feed3

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ResourceIds
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.HeaderRvItem
import rtl2.whitelabel.common.recyclerv2.HeaderRvItem.HeaderViewHolder

class SectionItem(text: String) : HeaderRvItem(text) {

    override fun getLayoutId(): Int = R.layout.rv_item_section

    override fun getViewHolder(view: View): BaseViewHolder<String> {
        return SectionViewHolder(view)
    }

    class SectionViewHolder(view: View) : HeaderViewHolder(view) {
        override fun getTitleView(): AppCompatTextView = containerView.findViewById(ResourceIds.titleTv)
    }
}
