/*
 * Shows a vertical list of chat activities. The adapter is built once with the view and gets an
 * EmptyChatActivitiesItem at init, before any data arrives. setActivities then replaces the
 * adapter's contents in bulk.
 */
package rtl2.whitelabel.modules.chat.activities

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.list.ChatListItem
import app.chat.list.EmptyChatActivitiesItem
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class ActivitiesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    private val adapter = ChatListItem()

    init {
        setAdapter(adapter)
        layoutManager = LinearLayoutManager(context)
        addDecoration()
    }

    /**
     * Clears the list, adds the given items and then a trailing ColorSpaceRvItem, all without
     * notifying. A single notifyDataSetChanged at the end makes the list redraw once rather than
     * once per item.
     */
    fun setActivities(activities: List<RecyclerItem<*>>) {
        adapter.clear()
        adapter.addItemsSilently(activities)
        adapter.addItemSilently(ColorSpaceRvItem(10))
        adapter.notifyDataSetChanged()
    }

    private fun addDecoration() {
        adapter.addItemSilently(EmptyChatActivitiesItem())
    }

}
