/*
 * Displays the voting question text in a title row. The holder's init applies the title background
 * colour once, because it never depends on the bound string. bindData only replaces the text.
 */
package app.voting3

import android.view.View
import androidx.core.content.ContextCompat
import de.rtl2apps.loveisland.R
import app.feed2.FeedHeaderBinder
import kotlinx.android.synthetic.main.rv_item_vote_title.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class VoteTitleItem(votingQuestion: String) : RecyclerItem<String>(votingQuestion) {
    override fun getLayoutId(): Int {
        return R.layout.rv_item_vote_title
    }

    override fun getViewHolder(view: View): BaseViewHolder<String> {
        return VoteTitleViewHolder(view)
    }

    private class VoteTitleViewHolder(view: View) : BaseViewHolder<String>(view) {
        init {
            // The background is set once per holder, so rebinding to another question does not
            // repeat it.
            FeedHeaderBinder.setViewBackground(
                tvVoteTitle,
                ContextCompat.getColor(context, R.color.voting_title_background_color)
            )
        }

        override fun bindData(data: String) {
            tvVoteTitle.text = data
        }
    }
}
