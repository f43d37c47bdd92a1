/*
 * Represents a user checked in to an episode, plus a mutable checkedDuration that sits outside the
 * constructor but is still part of equals and hashCode.
 */
package rtl2.whitelabel.core.chat.data

data class CheckedInUser(
    val avatar: String?,
    val timestamp: Long?,
    val uid: String?,
    val username: String?,
) {
    /**
     * Because it is in the body, copy and toString leave it out, and a copy resets it to 0. Null
     * and 0 count as different values.
     */
    var checkedDuration: Long? = 0L

    // Unlike the generated versions, equality and hash also cover checkedDuration
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CheckedInUser

        if (avatar != other.avatar) return false
        if (timestamp != other.timestamp) return false
        if (uid != other.uid) return false
        if (username != other.username) return false
        if (checkedDuration != other.checkedDuration) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0 to the hash. Changing checkedDuration alters the hash, so a user
        // already stored in a HashSet or as a map key can no longer be found.
        var result = avatar?.hashCode() ?: 0
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (checkedDuration?.hashCode() ?: 0)
        return result
    }
}
