/*
 * Holds one voting option with its media, selection state and voting permission. It derives its
 * avatar image and its column from this data and its group.
 */
package rtl2.whitelabel.core.voting.data

import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.feed.data.innernewsitem.Video

class VotingOption {
    var id: Long = 0
    var name: String? = null
    var image: String? = null
    @SerializedName("image_square")
    var squareImage: String? = null
    var video: Video? = null
    private var group: Int? = null

    var isSelected = false

    private var userCanVote = false

    fun setUserCanVote(userCanVote: Boolean) {
        this.userCanVote = userCanVote
    }

    fun userCanVote() = userCanVote

    /**
     * Falls back to image when squareImage is null, empty or blank.
     */
    fun getAvatarImage() = if (squareImage.isNullOrBlank()) image else squareImage

    /**
     * A null group counts as -1, so null, 0 and 1 go left, and 2 or more go right.
     */
    val isLeftColumn: Boolean
        get() = (group ?: -1) < 2

    val isRightColumn: Boolean
        get() = !isLeftColumn

    fun getGroup() = group
}
