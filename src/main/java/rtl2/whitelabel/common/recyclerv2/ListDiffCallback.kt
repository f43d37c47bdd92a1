/*
 * Gives DiffUtil the old and new list sizes. Both comparison methods throw, so any subclass passed
 * to DiffUtil.calculateDiff must override both.
 */
package rtl2.whitelabel.common.recyclerv2

import androidx.recyclerview.widget.DiffUtil

open class ListDiffCallback<out T : List<*>>(val oldItems: T, val newItems: T) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        throw NotImplementedError("Sublcasses should implement Item comparison")
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        throw NotImplementedError("Sublcasses should implement Item comparison")
    }
}
