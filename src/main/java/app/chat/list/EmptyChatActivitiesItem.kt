/*
 * Provides the layout and view holder for a placeholder row whose data is the fixed value 0, typed
 * as Any?.
 */
package app.chat.list

import android.view.View
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.SimpleViewHolder as EmptyViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

/** Placeholder row shown when the current chat has no activities. */
class EmptyChatActivitiesItem : RecyclerItem<Any?>(0) {
    override fun getLayoutId(): Int {
        return R.layout.rv_item_chat_empty_activities
    }

    /**
     * EmptyViewHolder is an import alias for SimpleViewHolder.
     */
    override fun getViewHolder(view: View): BaseViewHolder<Any?> {
        return EmptyViewHolder(view)
    }
}
