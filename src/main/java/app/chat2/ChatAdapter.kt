/*
 * Keeps the chat list in step with new data and with RecyclerView notifications. setItems diffs
 * the old list against the new one with ChatDiffCallback before swapping them. handleChatAction
 * finds a single message by id, and removeItemsByUser drops every message from one uid. Every item
 * is cast to ChatViewHolderFactory, so the list must hold only that type.
 */
package app.chat2

import android.util.Pair
import androidx.recyclerview.widget.DiffUtil
import app.util.Logger
import app.recycler.AdapterItem
import app.recycler.BindingViewHolder
import app.recycler.ItemAdapter
import rtl2.whitelabel.core.sockets.models.ChatAction
import rtl2.whitelabel.core.sockets.models.MessageModel

class ChatAdapter : ItemAdapter() {

    /**
     * Only ChatViewHolder instances get clearAvatar; other holders just go through the base
     * recycling.
     */
    override fun onViewRecycled(holder: BindingViewHolder<*, *>) {
        super.onViewRecycled(holder)
        if (holder is ChatViewHolder) {
            holder.clearAvatar()
        }
    }

    /**
     * Returns the first item whose data id equals the message id, or null if none matches; an item
     * of another type makes the cast throw.
     */
    private fun findItemByMessage(message: MessageModel): ChatViewHolderFactory? {
        return items.find { (it as ChatViewHolderFactory).data.id == message.id } as ChatViewHolderFactory?
    }

    fun removeItemsByUser(blockedUserId: String) {
        // Any failure, such as an item of another type, is logged and ends the loop, and removals
        // already made stay in place.
        try {
            val iterator = items.listIterator()
            // index is the adapter position of the current item and only grows past kept items,
            // since each removal shifts later items down; uids A,B,A with blockedUserId A remove
            // at 0, then at 1.
            var index = 0
            while (iterator.hasNext()) {
                val item = iterator.next() as ChatViewHolderFactory
                if (item.data.uid == blockedUserId) {
                    notifyItemRemoved(index)
                    iterator.remove()
                } else {
                    index++
                }
            }
        } catch (e: Throwable) {
            Logger.logException("Chat removing meesages failed", e)
        }
    }

    /**
     * Does nothing if no item has the message id; REMOVE drops the item, and any other action
     * rebinds it with the message as payload.
     */
    fun handleChatAction(pair: Pair<ChatAction, MessageModel>) {
        val message = pair.second
        findItemByMessage(message)?.let {
            val action = pair.first
            if (action == ChatAction.REMOVE) {
                val index = items.indexOf(it)
                notifyItemRemoved(index)
                items.removeAt(index)
            } else {
                notifyItemChanged(items.indexOf(it), pair.second)
            }
        }
    }

    override fun setItems(items: List<AdapterItem<*>>) {
        // The diff must run before the clear, because the callback reads this.items as the old
        // list.
        val result = DiffUtil.calculateDiff(ChatDiffCallback(this.items, items))
        this.items.clear()
        this.items.addAll(items)
        result.dispatchUpdatesTo(this)
    }

    fun refreshItemRange(firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {
        // Both ends are included, so positions 3 to 7 give a count of 5; true is passed as the
        // payload.
        notifyItemRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition - firstVisibleItemPosition + 1, true)
    }
}
