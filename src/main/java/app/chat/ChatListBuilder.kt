/*
 * Turns chat data models into recycler list items, one item per model, and pairs each item with
 * the listener or handler that receives its actions. Activities can gain extra separator items and
 * null check-ins are dropped, so those lists can differ in length from their input.
 */
package app.chat

import app.chat.list.ChatActivityItem
import app.chat.list.UnreadSeparatorItem
import app.checkins.CheckinItem
import app.chat2.ChatViewHolderFactory
import app.recycler.AdapterItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.chat.data.ChatActivity
import rtl2.whitelabel.core.chat.data.CheckedInUser
import rtl2.whitelabel.core.sockets.models.MessageModel

object ChatListBuilder {

    fun buildActivityItems(
        activityModels: List<ChatActivity>,
        chatInterface: ChatActionListener
    ): List<RecyclerItem<*>> {
        val items = mutableListOf<RecyclerItem<*>>()

        // A separator goes before the first read activity that follows unread ones.
        var addUnread = false
        activityModels.forEach { activity ->
            if (!activity.readByUser) {
                addUnread = true
            }
            if (activity.readByUser && addUnread) {
                items.add(UnreadSeparatorItem())
                // Clearing the flag here means there is one separator per run of unread
                // activities, not one per read item after the run.
                addUnread = false
            }
            items.add(ChatActivityItem(activity, chatInterface))
        }

        return items
    }

    fun buildMessageItems(
        messageModels: List<MessageModel>,
        chatInterface: ChatActionListener
    ): List<AdapterItem<*>> {
        return buildList {
            messageModels.forEach {
                add(
                    ChatViewHolderFactory(it, chatInterface)
                )
            }
        }
    }

    fun buildCheckinItems(
        checkins: List<CheckedInUser?>,
        handler: (CheckedInUser) -> Unit
    ): List<RecyclerItem<*>> {
        return buildList {
            checkins.forEach { user ->
                if (user != null) {
                    add(CheckinItem(user, handler))
                }
            }
        }
    }
}
