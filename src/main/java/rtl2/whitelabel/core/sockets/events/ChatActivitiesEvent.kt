/*
 * Wraps a list of chat activities in an event with the chat-activity type.
 */
package rtl2.whitelabel.core.sockets.events

import androidx.annotation.Keep
import rtl2.whitelabel.core.chat.data.ChatActivity

@Keep
data class ChatActivitiesEvent(val activities: List<ChatActivity>) : Event {
    override val type: Int = Event.EVENT_TYPE_CHAT_ACTIVITY
}
