package app.chat2

import app.recycler.AdapterItem
import rtl2.whitelabel.utils.ListDiffCallback

class ChatDiffCallback(oldItems: List<AdapterItem<*>>?, newItems: List<AdapterItem<*>>?) : ListDiffCallback<List<AdapterItem<*>>?>(oldItems, newItems) {

    /**
     * Only data instances are compared, so items that are out of range or not ChatViewHolderFactory count as
     * equal, because null equals null.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.getOrNull(oldItemPosition) as? ChatViewHolderFactory
        val newItem = newList?.getOrNull(newItemPosition) as? ChatViewHolderFactory
        return oldItem?.data === newItem?.data
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // getOrNull turns an out-of-range position into null instead of throwing.
        val oldItem = oldList?.getOrNull(oldItemPosition) as? ChatViewHolderFactory
        val newItem = newList?.getOrNull(newItemPosition) as? ChatViewHolderFactory
        // Same item only when both wrap data with the same id
        return oldItem?.data?.id == newItem?.data?.id
    }
}
