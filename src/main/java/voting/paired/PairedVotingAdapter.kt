/*
 * Places voting options into a fixed list of couple rows, two per couple, left or right by each
 * option's column flag. Assigning fills the first couple with a free slot and hides other couples'
 * remove buttons; removing empties a couple and moves the remove button to the last remaining
 * pair. Couple data is changed in place, then each changed row is refreshed or notified.
 */
package voting.paired

import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.core.voting.data.VotingOption

class PairedVotingAdapter : RecyclerAdapter() {
    // Hides the remove button on every couple that does not contain the given option.
    private fun hideRemoveButtonsFor(votingOption: VotingOption) {
        val targetId = votingOption.id
        items.forEachIndexed { index, item ->
            if (item is CoupleItem) {
                val coupleData = item.data
                if (coupleData.leftItem?.id != targetId &&
                    coupleData.rightItem?.id != targetId) {
                    coupleData.showRemoveButton = false
                    notifyItemChanged(index, coupleData)
                }
            }
        }
    }

    /**
     * Rows that are not couples count as filled, since the failed cast yields null and null !=
     * false is true.
     */
    fun allCouplesFilled(): Boolean =
        items.all { item ->
            (item as? CoupleItem)?.data?.isPaired() != false
        }

    // Clears the removed couple and shows the remove button on the last other paired couple.
    fun onOptionRemoved(removedOption: CoupleItemData) {
        val cleared = items.find {
            val paired = it.data as? CoupleItemData
            paired?.leftItem?.id == removedOption.leftItem?.id ||
                    paired?.rightItem?.id == removedOption.rightItem?.id
        }
        val itemData = cleared?.data as? CoupleItemData
        if (cleared != null && itemData != null) {
            itemData.leftItem = null
            itemData.rightItem = null
            itemData.showRemoveButton = false
            refreshItem(cleared)
        }
        // The cleared couple is no longer paired, so the last couple still paired with a different
        // left option gets the remove button; e.g. with pairs in rows 0 and 1 and row 2 cleared,
        // row 1 shows it.
        val tailPairedIndex = items.indexOfLast {
            val pairedData = it.data as? CoupleItemData
            pairedData != null && pairedData.isPaired() &&
                    pairedData.leftItem?.id != removedOption.leftItem?.id
        }
        if (tailPairedIndex != -1) {
            val pairedData: CoupleItemData = items[tailPairedIndex].data as CoupleItemData
            pairedData.showRemoveButton = true
            notifyItemChanged(tailPairedIndex, pairedData)
        }
    }

    fun assignOption(
        votingOption: VotingOption,
        triggerScrollPosition: (() -> Unit)?
    ): Boolean {
        val freeSlotItem = items.find { (it.data as CoupleItemData).hasFreeSlot() }
        var message = false
        var scroll = false
        if (freeSlotItem != null) {
            val paired = freeSlotItem.data as CoupleItemData
            // After a successful add the couple always holds an option, so message is set in both
            // branches; only completing a pair also scrolls.
            if (paired.addOption(votingOption)) {
                if (paired.isPaired()) {
                    message = true
                    scroll = true
                } else if (paired.hasAnyOption()) {
                    paired.showRemoveButton = true
                    message = true
                }
                refreshItem(freeSlotItem)
            } else return false
        }
        if (message) {
            hideRemoveButtonsFor(votingOption)
        }
        if (scroll) {
            triggerScrollPosition?.invoke()
        }
        return true
    }
}
