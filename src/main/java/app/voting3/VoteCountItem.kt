/*
 * Shows the number of votes for one VotingModel in a recycler row. The count is not read from the
 * model. It is fetched from VotingRepository by the model's id on each bind, and again when a
 * Boolean payload arrives. A non-negative initial count shows a label with the number, and a
 * negative one shows the number alone.
 */
package app.voting3

import android.view.View
import de.rtl2apps.loveisland.R
import app.ext.hide
import app.ext.show
import kotlinx.android.synthetic.main.rv_item_vote_count.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.voting.VotingRepository
import rtl2.whitelabel.core.voting.data.VotingModel

class VoteCountItem(votingModel: VotingModel) : RecyclerItem<VotingModel>(votingModel) {
    override fun getLayoutId(): Int {
        return R.layout.rv_item_vote_count
    }

    override fun getViewHolder(view: View): BaseViewHolder<VotingModel> {
        return VoteCountViewHolder(view)
    }

    private class VoteCountViewHolder(view: View) : BaseViewHolder<VotingModel>(view) {
        private fun showVoteCount(votingModel: VotingModel) {
            val votesCount = VotingRepository.getVotesCount(votingModel.id)
            // When the repository has no count for this id, both views are left exactly as they
            // were.
            if (votesCount != null) {
                // With an initial count of 0, the label and the number both appear. With -1, only
                // the number is shown and the label is hidden.
                if (votesCount.getInitialVotingCount() >= 0) {
                    tvVoteCountText.show()
                    tvVoteCount.show()
                    tvVoteCountText.text =
                        context.getString(R.string.voting_number_of_votes)
                    tvVoteCount.text = votesCount.getVotesCount().toString()
                } else {
                    tvVoteCount.show()
                    tvVoteCount.text = votesCount.getVotesCount().toString()
                    tvVoteCountText.hide()
                }
            }
        }

        /**
         * Any Boolean payload re-reads the count from the repository, and its true/false value is
         * not used. Payloads of other types change nothing.
         */
        override fun update(payload: Any) {
            if (payload is Boolean) {
                data?.let { showVoteCount(it) }
            }
        }

        override fun bindData(data: VotingModel) {
            showVoteCount(data)
        }
    }
}
