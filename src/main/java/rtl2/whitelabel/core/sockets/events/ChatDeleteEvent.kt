/*
 * Event carrying the message model to delete, tagged with the chat-delete type code.
 */
package rtl2.whitelabel.core.sockets.events

import androidx.annotation.Keep
import rtl2.whitelabel.core.sockets.models.MessageModel

@Keep
data class ChatDeleteEvent(val messageModel: MessageModel) : Event {
    override val type: Int = Event.EVENT_TYPE_CHAT_DELETE
}
