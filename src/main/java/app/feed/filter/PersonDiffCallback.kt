/*
 * Tells DiffUtil which rows of the person overview list are the same entry and whether a row must
 * be redrawn. Rows of different classes never match. Two PersonItem rows are the same entry when
 * their slugs agree, and they keep the same contents only when their drop-out flags also agree.
 * Any other row class matches every row of its own class.
 */
package app.feed.filter

import app.recycler.AdapterItem
import rtl2.whitelabel.utils.ListDiffCallback

class PersonDiffCallback(oldItems: List<AdapterItem<*>>, newItems: List<AdapterItem<*>>) : ListDiffCallback<List<AdapterItem<*>>>(oldItems, newItems) {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        if (oldItem::class.java != newItem::class.java) {
            return false
        }

        when (oldItem) {
            is PersonItem -> {
                // The cast cannot fail because the class check above has already made both rows
                // the same class.
                if (oldItem.data.slug != (newItem as PersonItem).data.slug) {
                    return false
                }
            }
        }
        return true
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        if (oldItem::class.java != newItem::class.java) {
            return false
        }

        when (oldItem) {
            is PersonItem -> {
                val oldData = oldItem.data
                val newData = (newItem as PersonItem).data
                if (oldData.slug != newData.slug) {
                    return false
                }
                if (oldData.isDroppedOut != newData.isDroppedOut) {
                    return false
                }
            }
        }
        return true
    }
}
