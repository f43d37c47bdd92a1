/*
 * Holds one chat message as Gson fills it from JSON, renaming three keys. Equality and hashing
 * both use only id, so two messages with the same id count as one in sets and maps.
 */
package rtl2.whitelabel.core.sockets.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.Objects
import java.util.concurrent.TimeUnit

@Keep
class MessageModel {
    var id: String? = null
    var text: String? = null
    var uid: String? = null
    /**
     * Holds seconds, since getTimeInTimeUnit converts from SECONDS.
     */
    var timestamp: Long = 0
    var likes = 0
    var avatar: String? = null
    @SerializedName("refersToID")
    var referId: String? = null
        private set
    @SerializedName("username")
    var userName: String? = null
    var isReported = false
    var isLiked = false
    private var isRemoved = false
    @SerializedName("vip")
    val isVip: Boolean? = false
    val isReferring: Boolean
        get() = !referId.isNullOrEmpty()

    fun showLikes(): Boolean = likes > 0

    override fun equals(other: Any?): Boolean {
        if (other is MessageModel) {
            val message = other
            return id == message.id
        }
        return false
    }

    fun setIsRemoved(removed: Boolean) {
        isRemoved = removed
    }

    /**
     * Converts the seconds timestamp into the requested unit, for example 90 with MILLISECONDS
     * gives 90000.
     */
    fun getTimeInTimeUnit(timeUnit: TimeUnit)=timeUnit.convert(timestamp,TimeUnit.SECONDS)

    override fun hashCode():Int {
        return Objects.hash(id)
    }
}
