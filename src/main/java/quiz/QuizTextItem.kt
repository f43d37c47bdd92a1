/*
 * Recycler item that draws one quiz answer row from a QuizItem and reports taps on it. Its holder
 * styles the row from the item's AnswerState (icon, background and text color), then sets the
 * answer text and a click handler that passes the item's id to an optional listener.
 */
package quiz

import android.view.View
import androidx.core.content.ContextCompat
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_news_quiz_text.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.utils.ViewUtils

class QuizTextItem(quizItem: QuizItem, private val itemClickListener: OnItemClickListener?) :
    RecyclerItem<QuizItem>(quizItem) {

    override fun getLayoutId() = R.layout.rv_item_news_quiz_text

    override fun getViewHolder(view: View): BaseViewHolder<QuizItem> = TextViewHolder(view)

    private inner class TextViewHolder(view: View) : BaseViewHolder<QuizItem>(view) {

        override fun bindData(data: QuizItem) {
            val answerType = data.type
            // A zero imageResId marks states without an icon (NONE, TRANSPARENT); for them the
            // image is hidden and setImageResource is skipped.
            val isImageVisible = answerType.imageResId != 0
            ViewUtils.setVisibility(isImageVisible, imgAnswer)
            if (isImageVisible) {
                imgAnswer.setImageResource(answerType.imageResId)
            }
            itemView.setBackgroundColor(ContextCompat.getColor(context, answerType.backgroundColor))
            lblText.setTextColor(ContextCompat.getColor(context, answerType.textColor))
            lblText.text = data.text

            // The handler is replaced on every bind, so a reused view reports the id of the item
            // it currently shows; with a null listener, taps do nothing.
            itemView.setOnClickListener { itemClickListener?.onItemSelected(data.id) }
        }
    }

    interface OnItemClickListener {
        /**
         * Receives the tapped item's QuizItem.id, which need not equal its position in the list.
         */
        fun onItemSelected(selectedIndex: Int)
    }
}
