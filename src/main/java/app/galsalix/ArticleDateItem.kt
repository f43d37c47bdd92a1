/*
 * Displays an article's date string in a list row, tinted with the accent color from preferences.
 * Color and text are both set on every bind.
 */
package app.galsalix

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ResourceIds
import app.ext.preferences
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class ArticleDateItem(date: String) : RecyclerItem<String>(date) {

    override fun getLayoutId(): Int = R.layout.rv_item_article_date


    override fun getViewHolder(view: View): BaseViewHolder<String> {
        return ArticleDateHolder(view)
    }

    class ArticleDateHolder(view: View) : BaseViewHolder<String>(view) {

        override fun bindData(data: String) {

            itemView.findViewById<AppCompatTextView>(ResourceIds.articleDate).apply {
                // The color is read on each bind, so it follows the current preferences value.
                setTextColor(preferences.accentColor)
                text = data
            }

        }
    }

}
