/*
 * Turns a poll option into a recycler item that inflates the text poll layout and binds it through
 * PollTextViewHolder with the given listener.
 */
package poll

import android.view.View
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class PollTextItem(pollOption: PollOptionWrapper, private val listener: PollItemClickListener) : RecyclerItem<PollOptionWrapper>(pollOption) {
    /**
     * Joining the class name and the option id keeps this item distinct from the image item for
     * the same option.
     */
    override var viewHolderId: String = PollTextItem::class.java.name + pollOption.option.id

    override fun getLayoutId(): Int = R.layout.rv_item_poll_text

    override fun getViewHolder(view: View): BaseViewHolder<PollOptionWrapper> {
        return PollTextViewHolder(view, listener)
    }
}
