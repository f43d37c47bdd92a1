package voting.paired

import de.rtl2apps.loveisland.R
import app.ext.getFormattedString
import rtl2.whitelabel.core.voting.data.VotingOption

data class CoupleItemData(
    var leftItem: VotingOption? = null,
    var rightItem: VotingOption? = null,
    var showRemoveButton: Boolean = false,
    val onRemoveClickListener: ((CoupleItemData) -> Unit)? = null
) {
    // Adds a voting option to either the left or right slot.
    fun addOption(votingOption: VotingOption): Boolean {
        // The slot is picked by the option's column only; a taken slot returns false and is never
        // overwritten, even when the other slot is free.
        return if (votingOption.isRightColumn) {
            if (rightItem == null) {
                rightItem = votingOption
                true
            } else false
        } else {
            if (leftItem == null) {
                leftItem = votingOption
                true
            } else false
        }
    }

    // Returns the display name of the couple data.
    fun getDisplayName(): String? {
        // A full pair shows both names through the format string. Otherwise this is the one filled
        // name, or null when both slots are empty.
        return if (isPaired()) {
            getFormattedString(
                R.string.voting_paired_couples_format,
                leftItem?.name ?: "",
                rightItem?.name ?: ""
            )
        } else {
            leftItem?.name ?: rightItem?.name
        }
    }

    // True if both left and right slots are filled.
    fun isPaired(): Boolean = leftItem != null && rightItem != null

    // True if both slots are empty.
    fun isEmpty(): Boolean = leftItem == null && rightItem == null

    // True if at least one slot is empty.
    fun hasFreeSlot(): Boolean = leftItem == null || rightItem == null

    // True if at least one slot is filled.
    fun hasAnyOption(): Boolean = leftItem != null || rightItem != null
}
