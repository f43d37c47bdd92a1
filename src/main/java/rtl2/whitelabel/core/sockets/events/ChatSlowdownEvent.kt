/*
 * Slowdown on/off state with optional seconds, tagged with the slowdown type.
 */
package rtl2.whitelabel.core.sockets.events

import androidx.annotation.Keep

@Keep
data class ChatSlowdownEvent(
    val enabled: Boolean,
    val seconds: Int?
) : Event {
    override val type: Int = Event.EVENT_TYPE_SLOWDOWN
}
