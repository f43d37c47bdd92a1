/*
 * Carries how long the user must wait before sending the next message.
 */
package rtl2.whitelabel.core.chat.data

data class ChatSlowDown(
    val timeUntilNextMessage: Long?
)
