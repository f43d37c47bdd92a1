/*
 * Countdown on/off state with optional seconds, tagged with the countdown type.
 */
package rtl2.whitelabel.core.sockets.events

data class ChatCountdownEvent(
    val enabled: Boolean,
    val seconds: Int?
) : Event{
    override val type: Int = Event.EVENT_TYPE_COUNTDOWN
}
