package rtl2.whitelabel.core.sockets.models

import androidx.annotation.Keep

/**
 * Payload of the chat socket's "like" event: the liked message's id and 1 (like) or -1 (unlike).
 */
@Keep
class LikeModel {
    var id: String? = null
    var direction: Int = 0
}
