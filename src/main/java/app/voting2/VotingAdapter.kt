/*
 * Walks the adapter's item list to count selected options, switch voting permission and video vote
 * buttons on or off, refresh the vote count header, and copy a selection change onto the matching
 * row. VoteOptionItem and VideoVotingOptionItem rows get parallel branches because each wraps its
 * own VotingOption in its data. Changes are written into those shared VotingOption objects in
 * place, and then the row is asked to rebind.
 */
package app.voting2

import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.core.voting.data.VotingOption
import app.voting3.VideoVotingOptionItem
import app.voting3.VoteCountItem
import app.voting3.VoteOptionItem

class VotingAdapter : RecyclerAdapter() {
    /**
     * Only option rows can count, so title, spacer and banner rows add nothing; for example, three
     * option rows with one selected return 1.
     */
    fun countSelectedOptions(): Int {
        return items.filter { item ->
            when (item) {
                is VoteOptionItem -> item.data.votingOption.isSelected
                is VideoVotingOptionItem -> item.data.votingOption.isSelected
                else -> false
            }
        }.count()
    }

    fun setAllUserCanVote(canUserVote: Boolean) {
        items.forEach { item ->
            if (item is VoteOptionItem) {
                // Only the permission flag on the wrapped option changes, and refreshItem then
                // rebinds that row so the change shows.
                item.data.votingOption.setUserCanVote(canUserVote)
                refreshItem(item)
            } else if (item is VideoVotingOptionItem) {
                item.data.votingOption.setUserCanVote(canUserVote)
                refreshItem(item)
            }
        }
    }

    fun setVideoEnabled(enable: Boolean) {
        items.forEachIndexed { index, item ->
            if (item is VideoVotingOptionItem) {
                item.data.enableVoteButton = enable
                // Only video rows are notified, at their own index, and the flag goes along as the
                // change payload.
                notifyItemChanged(index, enable)
            }
        }
    }

    fun refreshHeaderItem() {
        // Only the first VoteCountItem is notified; if there is none, nothing happens.
        items.find { it is VoteCountItem }?.let {
            notifyItemChanged(items.indexOf(it), true)
        }
    }

    fun updateOptionSelection(option: VotingOption) {
        // The loop stops at the first row whose option id matches, and it copies only isSelected
        // from the passed option.
        for (item in items) {
            if (item is VoteOptionItem && item.data.votingOption.id == option.id) {
                item.data.votingOption.isSelected = option.isSelected
                refreshItem(item)
                break
            } else if (item is VideoVotingOptionItem && item.data.votingOption.id == option.id) {
                item.data.votingOption.isSelected = option.isSelected
                refreshItem(item)
                break
            }
        }
    }
}
