/*
 * Socket authentication result, tagged with the authenticate type code.
 */
package rtl2.whitelabel.core.sockets.events

import androidx.annotation.Keep

@Keep
data class AuthenticateEvent(val isUserJoined: Boolean, val isUserLoggedIn: Boolean) : Event {
    override val type: Int = Event.EVENT_TYPE_AUTHENTICATE

    /**
     * Chat is allowed only when both flags are true.
     */
    fun canUserChat(): Boolean = isUserJoined && isUserLoggedIn
}
