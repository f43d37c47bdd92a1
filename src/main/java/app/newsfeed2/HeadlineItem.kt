/*
 * Displays one string as a headline row. The item names the layout and creates the holder, and the
 * holder writes the bound string into the headline text view.
 */
package app.newsfeed2

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ResourceIds
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class HeadlineItem(text: String) : RecyclerItem<String>(text) {
    override fun getLayoutId(): Int {
        return de.rtl2apps.loveisland.R.layout.rv_item_extended_news_headline
    }

    override fun getViewHolder(view: View): BaseViewHolder<String> {
        return HeadlineViewHolder(view)
    }

    class HeadlineViewHolder(view: View) : BaseViewHolder<String>(view) {

        /**
         * Runs on every bind, so a recycled holder shows the latest string.
         */
        override fun bindData(data: String) {
            containerView!!.findViewById<AppCompatTextView>(
                ResourceIds.headlineText
            ).text = data
        }
    }
}
