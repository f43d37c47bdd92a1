/*
 * Shows an article paragraph given as an HTML string. At creation the holder applies the link
 * colour, attaches a link touch listener and hides the date label, so bindData only has to set the
 * HTML.
 */
package app.galsalix

import android.view.View
import app.ext.hide
import app.theme.applyLinkColor
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_article_text.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.utils.LinkTouchListener as TouchListener

class ArticleTextItem(itemText: String) : RecyclerItem<String>(itemText) {

    override fun getLayoutId(): Int =
        R.layout.rv_item_article_text

    override fun getViewHolder(view: View): BaseViewHolder<String> =
        ArticleTextHolder(view)

    inner class ArticleTextHolder(view: View) : BaseViewHolder<String>(view) {
        override fun bindData(data: String) {
            article_text.setHtml(data)
        }

        init {
            article_text.applyLinkColor()
            article_text.setOnTouchListener(TouchListener())
            // This item never shows the date view.
            articleDateTv.hide()
        }
    }
}
