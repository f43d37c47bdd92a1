/*
 * Describes a chat close countdown, where Gson maps the JSON values "start" and "cancel" onto
 * Action.
 */
package rtl2.whitelabel.core.chat.data

import com.google.gson.annotations.SerializedName

data class ChatCloseCountdown (

    /**
     * start or cancel
     */
    val action: Action?,
    val remainingTime: Long?
) {

    enum class Action {
        @SerializedName("start")
        START,
        @SerializedName("cancel")
        CANCEL
    }
}
