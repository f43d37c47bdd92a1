/*
 * Displays a list of RecyclerItem objects, each of which also acts as the factory for its own view
 * holder. View types are numbered lazily per viewHolderId, and the item that first produced a type
 * supplies the creator that onCreateViewHolder uses. Items change silently, through explicit
 * notify calls, or through a DiffUtil pass whose updates reach both the adapter and an optional
 * listener. Attach, detach and recycle events are passed on to the holders, and each attach is
 * reported to a ContentTracker.
 */
package rtl2.whitelabel.common.recyclerv2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import tracking.ContentTracker

open class RecyclerAdapter : RecyclerView.Adapter<BaseViewHolder<*>>() {

    val items: MutableList<RecyclerItem<*>> = ArrayList()

    private var nextViewType = 0
    private var inflater: LayoutInflater? = null

    private val viewTypeIds = HashMap<String, Int>()
    private val creators: HashMap<Int, ViewHolderFactory<*>> = HashMap()
    private val trackingJob = ContentTracker()

    /**
     * For example, items with ids A, B and A get types 0, 1 and 0. RecyclerView asks for a
     * position's type before it creates a holder, which fills creators before onCreateViewHolder
     * reads it.
     */
    private fun viewTypeFor(item: RecyclerItem<*>): Int {
        val viewHolderId = item.viewHolderId
        return viewTypeIds[viewHolderId] ?: run {
            val viewType = nextViewType++
            viewTypeIds[viewHolderId] = viewType
            creators[viewType] = item.creator
            viewType
        }
    }

    fun addItem(item: RecyclerItem<*>) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /**
     * Uses equals, which is identity unless a RecyclerItem subclass overrides it. An item that is
     * not in the list is ignored.
     */
    fun removeItem(item: RecyclerItem<*>) {
        indexOfItem(item).apply {
            if (this != -1) {
                items.removeAt(this)
                notifyItemRemoved(this)
            }
        }
    }

    /**
     * No notification is sent, so the caller must notify afterwards or the RecyclerView falls out
     * of step with items. The same holds for clear.
     */
    fun addItemSilently(item: RecyclerItem<*>) {
        items.add(item)
    }

    fun addItemsSilently(newItems: List<RecyclerItem<*>>) {
        newItems.forEach {
            addItemSilently(it)
        }
    }

    fun clear() {
        items.clear()
    }

    /**
     * A position past the end appends the item. For example, with 3 items, position 5 inserts at
     * 3. On an empty list it inserts at 0.
     */
    fun insertItem(position: Int, item: RecyclerItem<*>, animate: Boolean) {
        var index = position
        if (index > items.size) {
            index = items.size
        }

        items.add(index, item)
        if (animate) {
            notifyItemInserted(index)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * For example, 3 items plus 2 new ones notify positions 3 and 4.
     */
    fun appendItems(newItems: List<RecyclerItem<*>>) {
        val oldSize = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(oldSize, newItems.size)
    }

    fun addItemsWithDiffCheck(newItems: List<RecyclerItem<*>>, diffCallback: ListUpdateCallback? = null) {
        // With no old items there is nothing to diff. The adapter refreshes fully and only the
        // extra listener gets an insert, such as onInserted(0, 4) for four items.
        if (items.isEmpty()) {
            addItemsSilently(newItems)
            notifyDataSetChanged()
            diffCallback?.onInserted(0, items.size)
            return
        }
        // The diff reads the live items list, so it must finish before the list is cleared;
        // calculateDiff runs synchronously on the calling thread. The list is replaced before
        // dispatching so that rebinds read the new items.
        val diffCallBack = createDiffCallback(items, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallBack)

        items.clear()
        items.addAll(newItems)

        diffResult.dispatchUpdatesTo(CompositeListUpdateCallback(this, diffCallback))
    }

    /** Replaces all items; the diff decides which rows change and is also reported to [callback]. */
    fun setItems(newItems: List<RecyclerItem<*>>, callback: ListUpdateCallback? = null) =
        addItemsWithDiffCheck(newItems, callback)

    // The other names that callers use for setItems.
    fun submitItems(newItems: List<RecyclerItem<*>>) = setItems(newItems)
    fun addItems(newItems: List<RecyclerItem<*>>, callback: ListUpdateCallback? = null) = setItems(newItems, callback)
    fun updateItems(newItems: List<RecyclerItem<*>>, callback: ListUpdateCallback? = null) = setItems(newItems, callback)

    fun refreshItem(item: RecyclerItem<*>) {
        indexOfItem(item).apply {
            if (this != -1) notifyItemChanged(this)
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = viewTypeFor(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // The inflater comes from the first parent's context and is reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val creator = creators[viewType]!!
        return creator.create(parent, inflater!!)
    }

    open fun createDiffCallback(oldItems: MutableList<RecyclerItem<*>>, newItems: List<RecyclerItem<*>>): DiffUtil.Callback {
        return ItemDiffCallback(oldItems, newItems)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<*>) {
        holder.onViewAttachedToWindow()
        holder.trackItemSeeAction(trackingJob)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<*>) {
        holder.onViewDetachedFromWindow()
    }

    override fun onViewRecycled(holder: BaseViewHolder<*>) {
        super.onViewRecycled(holder)
        holder.onClear()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val data = items[position].data
        holder.bind(data)
    }

    /**
     * A non-empty payload list skips bindData and passes each payload to update instead.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach {
                holder.update(it)
            }
        }
    }

    fun indexOfItem(item: RecyclerItem<*>): Int {
        return items.indexOf(item)
    }
}
