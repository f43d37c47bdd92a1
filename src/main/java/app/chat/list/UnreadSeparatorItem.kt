/*
 * Provides the layout and view holder for an unread separator row whose data is the fixed value
 * false. The holder's bindData forwards to bindUnread, which does nothing.
 */
package app.chat.list

import android.view.View
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

/** Separator row for unread activities. */
class UnreadSeparatorItem : RecyclerItem<Boolean>(false) {
    override fun getLayoutId(): Int {
        return R.layout.rv_item_activities_unread_separator
    }

    override fun getViewHolder(view: View): BaseViewHolder<Boolean> {
        return UnreadSeparatorViewHolder(view)
    }

    inner class UnreadSeparatorViewHolder(view: View) : BaseViewHolder<Boolean>(view) {
        /** The separator has nothing to bind. */
        fun bindUnread(data: Boolean) = Unit

        /**
         * Delegates to bindUnread, which returns Unit, so binding leaves the separator's views as
         * the layout created them.
         */
        override fun bindData(data: Boolean) {
            bindUnread(data)
        }
    }
}
