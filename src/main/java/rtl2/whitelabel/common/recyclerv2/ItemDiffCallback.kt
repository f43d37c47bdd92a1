/*
 * Tells DiffUtil when two RecyclerItem rows match, by comparing their runtime classes and then
 * their data with equals.
 */
package rtl2.whitelabel.common.recyclerv2

import androidx.core.util.Pair

open class ItemDiffCallback(oldItems: List<RecyclerItem<*>>, newItems: List<RecyclerItem<*>>) : ListDiffCallback<List<RecyclerItem<*>>>(oldItems, newItems) {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        val oldData = oldItem.data
        val newData = newItem.data
        // Once classes match, every branch comes down to data equality, so for example two items
        // holding equal Pair values count as the same row. Items of different classes never match,
        // even when their data is equal.
        return if (oldItem::class != newItem::class) {
            false
        } else if ("" == oldData && "" == newData) {
            true
        } else if (oldData is String && newData is String) {
            oldData == newData
        } else if (oldData is Pair<*, *> && newData is Pair<*, *>) {
            oldData == newData
        } else {
            return oldData == newData
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        val oldData = oldItem.data
        val newData = newItem.data
        return if (oldItem::class != newItem::class) {
            false
        } else oldData == newData
    }
}
