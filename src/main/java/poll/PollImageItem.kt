/*
 * Turns a poll option into a recycler item that inflates the image poll layout and binds it
 * through PollImageViewHolder, passing on the click listener.
 */
package poll

import android.view.View
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class PollImageItem(pollOption: PollOptionWrapper, private val listener: PollItemClickListener) : RecyclerItem<PollOptionWrapper>(pollOption) {
    /**
     * Joins the class name and the option id, so this item differs from the text item built for
     * the same option.
     */
    override var viewHolderId: String = PollImageItem::class.java.name + pollOption.option.id

    override fun getLayoutId(): Int = R.layout.rv_item_poll_image

    override fun getViewHolder(view: View): BaseViewHolder<PollOptionWrapper> {
        return PollImageViewHolder(view, listener)
    }
}
