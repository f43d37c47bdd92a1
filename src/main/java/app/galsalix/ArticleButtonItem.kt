/*
 * Shows a styled button in an article list and opens its link when tapped. The holder styles the
 * button and wires its click once in init, while bindData only sets the label. The click reads
 * whatever data is bound at tap time. A missing URL shows an error toast; otherwise LinkOpener
 * opens the URL and forwards any navigation event to the item's listener.
 */
package app.galsalix

import android.view.View
import android.widget.Button
import app.auth.ResourceIds
import app.ext.preferences
import app.util.Toaster
import app.webview.LinkOpener
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class ArticleButtonItem(feedDataItem: ArticleItemData, private val layoutResId: Int) : RecyclerItem<ArticleItemData>(feedDataItem) {

    /**
     * The layout comes from the constructor, so this one item type can use different button
     * layouts.
     */
    override fun getLayoutId(): Int = layoutResId


    override fun getViewHolder(view: View): BaseViewHolder<ArticleItemData> {
        return ArticleButtonHolder(view)
    }

    inner class ArticleButtonHolder(view: View) : BaseViewHolder<ArticleItemData>(view) {


        init {
            preferences.styleButton(itemView.findViewById(ResourceIds.articleButton))
            itemView.findViewById<Button>(ResourceIds.articleButton).setOnClickListener { onButtonClicked(it) }
        }

        private fun onButtonClicked(view: View) {
            val buttonUrl = data?.buttonUrl
            if (buttonUrl != null) {
                LinkOpener.openLink(buttonUrl) {
                    data?.navEventListener?.invoke(it)
                }
            } else {
                Toaster.showErrorToast()
            }
        }

        override fun bindData(data: ArticleItemData) {

            // A null label leaves the current text, which a recycled holder may still carry from
            // an earlier item.
            data.buttonLabel?.run {
                itemView.findViewById<Button>(ResourceIds.articleButton).text = this
            }
        }
    }

}
