/*
 * Holds one chat activity event, with optional details of the linked message and the referred-to
 * message.
 */
package rtl2.whitelabel.core.chat.data

data class ChatActivity(
    val activityMessageID: String?,
    val linksToID: String?,
    val linksToMessage: String?,
    val linksToUID: String?,
    val linksToUsername: String?,
    val refersToID: String?,
    val refersToMessage: String?,
    val refersToUID: String?,
    val refersToUsername: String?,
    val refersToAvatar: String?,
    val linksToAvatar: String?,
    val timestamp: Long?,
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var readByUser = false

    /**
     * Null, empty or whitespace-only linksToID all count as a like.
     */
    fun isLikeActivitiy(): Boolean {
        return linksToID.isNullOrBlank()
    }
}
