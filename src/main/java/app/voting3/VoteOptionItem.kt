/*
 * Renders one selectable voting option with its image, name and selection styling. A tap on the
 * row flips isSelected on the bound option object itself, restyles the row and notifies
 * optionSelectListener. Because bindData reads isSelected back, the selection survives view
 * recycling.
 */
package app.voting3

import android.view.View
import androidx.core.content.ContextCompat
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_vote_option.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.utils.ViewUtils
import rtl2.whitelabel.utils.ImageLoader

class VoteOptionItem(votingOption: VotingOptionItemData) :
    RecyclerItem<VotingOptionItemData>(votingOption) {
    override fun getLayoutId(): Int {
        return R.layout.rv_item_vote_option
    }

    override fun getViewHolder(view: View): BaseViewHolder<VotingOptionItemData> {
        return VoteOptionViewHolder(view)
    }

    private class VoteOptionViewHolder(view: View) : BaseViewHolder<VotingOptionItemData>(view) {
        init {
            // The click listener is attached once per holder. It reads data at click time, so it
            // acts on whichever item is currently bound.
            itemView.setOnClickListener(::onOptionClick)
        }

        private fun onOptionClick(view: View) {
            // If no data is bound, the tap does nothing.
            data?.votingOption?.let { votingOptionItem ->
                if (votingOptionItem.userCanVote()) {
                    val isVoteSelected = !votingOptionItem.isSelected
                    votingOptionItem.isSelected = isVoteSelected
                    updateSelection(isVoteSelected)
                    // The listener is called after the flag flips, so it sees the new state. For
                    // example, an option that was unselected arrives with isSelected true.
                    data?.optionSelectListener?.invoke(votingOptionItem)
                }
            }
        }

        /**
         * Text colour and icon state both come from this one flag, which keeps them consistent.
         */
        private fun updateSelection(isVoteSelected: Boolean) {
            voteOptionName.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isVoteSelected) R.color.voting_selection_selected_text_color else R.color.voting_selection_text_color
                )
            )
            ViewUtils.setSelected(isVoteSelected, voteSelectionIcon)
        }

        override fun bindData(data: VotingOptionItemData) {
            val votingOption = data.votingOption
            ImageLoader.load2(voteOptionImage, votingOption.image)
            voteOptionName.text = votingOption.name
            updateSelection(votingOption.isSelected)
        }
    }
}
