/*
 * Shows checked-in users as a vertical list. A "load more" item is appended while the
 * ChatViewModel reports more data. bindCheckedInUsers turns users into rows through
 * ChatListBuilder and lets populateItems append the lazy-load item. It then hands the full list to
 * the adapter, which diffs it against what is shown. One LazyLoadRvItem is created on first bind
 * and kept in lazyLoadItem for every later bind.
 */
package rtl2.whitelabel.modules.chat.checkins

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatListBuilder
import app.chat.ChatViewModel
import java.util.concurrent.CopyOnWriteArrayList
import rtl2.whitelabel.common.recyclerv2.LazyLoadRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.chat.data.CheckedInUser

class CheckinsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    private val adapter = RecyclerAdapter()
    var lazyLoadItem: LazyLoadRvItem? = null
    /**
     * Read when a row is clicked rather than when it is bound, so it can be set or changed after
     * binding.
     */
    var onCheckingMoreClicked: ((CheckedInUser) -> Unit)? = null

    init {
        setAdapter(adapter)
        layoutManager = LinearLayoutManager(context)
    }

    fun bindCheckedInUsers(checkedInUsers: List<CheckedInUser>, viewModel: ChatViewModel) {
        // The users are copied into a CopyOnWriteArrayList before building, so the builder never
        // works on the caller's list itself.
        val checkinItems = ChatListBuilder.buildCheckinItems(CopyOnWriteArrayList(checkedInUsers)) {
            onCheckingMoreClicked?.invoke(it)
        }.toMutableList()
        // Must run before the diff call so that the lazy-load item is part of the list the adapter
        // compares.
        populateItems(checkinItems, viewModel)
        adapter.addItemsWithDiffCheck(checkinItems)
    }

    private fun populateItems(chatRvItems: MutableList<RecyclerItem<*>>, viewModel: ChatViewModel) {
        // Reuses the stored item if there is one. Otherwise it creates an item for this viewModel
        // and stores it, so later binds keep that first viewModel.
        val lazyLoadRvItem =
            lazyLoadItem ?: LazyLoadRvItem(viewModel).apply {
                lazyLoadItem = this
            }

        lazyLoadRvItem.run {
            // The item is appended as the last row only when more data can be loaded. Otherwise
            // the list ends with the last user.
            if (viewModel.canLoadMore()) {
                chatRvItems.add(this)
                lazyLoadItem?.onLoadComplete(true, adapter)
                lazyLoadItem?.hasMoreItems = true
            }
            // Runs on every bind, so the flag follows the view model even when no row was added.
            lazyLoadItem?.hasMoreItems = viewModel.canLoadMore()
        }
    }
}
