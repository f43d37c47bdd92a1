/*
 * Recycler item that shows a quiz result. It supplies the result layout and a holder that copies
 * the headline, text and answer count from ResultData into that layout's labels.
 */
package quiz

import android.view.View
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.rv_item_news_quiz_result.*
import kotlinx.android.synthetic.main.rv_item_news_quiz_result.view.*
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

class QuizResultItem(quizItem: QuizResultItem.ResultData) : RecyclerItem<QuizResultItem.ResultData>(quizItem) {

    override fun getLayoutId() = R.layout.rv_item_news_quiz_result

    override fun getViewHolder(view: View): BaseViewHolder<ResultData> = ResultViewHolder(view)

    private inner class ResultViewHolder(view: View) : BaseViewHolder<ResultData>(view) {

        override fun bindData(data: ResultData) {
            lblText.text = data.text
            lblHeadline.text = data.headline
            // lblData is reached through viewContainer, while the other two labels are read
            // straight from the holder. answersAmount is a non-null String; headline and text may
            // be null.
            viewContainer.lblData.text = data.answersAmount
        }
    }

    data class ResultData(val headline: String?, val text: String?, val answersAmount: String)
}
