/*
 * Base holder for poll rows. A full bind and a payload update both call bindPollOption, and only
 * the flag differs between them.
 */
package poll

import android.view.View
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder

abstract class PollOptionViewHolder(view: View, pollItemClickListener: PollItemClickListener?) :
    BaseViewHolder<PollOptionWrapper>(view) {

    init {
        itemView.setOnClickListener { v ->
            if(data?.showResult == false) {
                data?.option?.let { pollItemClickListener?.onOptionClick(it) }
            }
        }
    }

    override fun bindData(data: PollOptionWrapper) {
        bindPollOption(data, true)
    }

    override fun update(payload: Any) {
        // The payload must be a PollOptionWrapper, or the cast throws.
        bindPollOption(payload as PollOptionWrapper, false)
    }

    abstract fun bindPollOption(data: PollOptionWrapper, setAvatarData: Boolean)
}
