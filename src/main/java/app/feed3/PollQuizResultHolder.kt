/*
 * Shows a poll or quiz result on a feed row: a coloured answer text with a result drawable in the
 * header, and a bold formatted result label. The result type comes from a
 * PollQuizResultDataSource, and a resource id of 0 from ResultResources for a type hides the
 * matching view. The title background changes with the label's visibility so that recycled rows
 * are restored.
 */
package app.feed3

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.ext.getFormattedString
import app.ext.getString as getString2
import app.ext.toHtmlText
import app.newsfeed3.ResultResources
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.interactive.ResultType
import rtl2.whitelabel.core.interactive.actions.UserResponseAction
import rtl2.whitelabel.core.poll.PollQuizResultDataSource
import rtl2.whitelabel.utils.ViewUtils

class PollQuizResultHolder(view: View, itemNewsData: FeedItemData): UserResponseViewHolder(view, itemNewsData) {

    override fun bindUserResponse(userResponseAction: UserResponseAction) {
        val dataSource = userResponseAction.dataSource as? PollQuizResultDataSource
        // Any other data source, or none, is treated as POLL_CORRECT.
        val type = dataSource?.type ?: ResultType.POLL_CORRECT

        val resultResId = ResultResources.getResultText(type)
        // 0 is never a valid resource id, so it marks a type that has no answer text.
        val isVisible = resultResId != 0

        ViewUtils.setVisible(
            isVisible,
            itemView.findViewById<View>(R.id.newsHeader).findViewById<AppCompatTextView>(R.id.tvAnswer)
        )
        if (isVisible) {
            with(itemView.findViewById<View>(R.id.newsHeader).findViewById<AppCompatTextView>(R.id.tvAnswer)) {
                setTextColor(ContextCompat.getColor(itemView.context, ResultResources.getResultColor(type)))
                setText(resultResId)
                setCompoundDrawablesWithIntrinsicBounds(null, null, TopFlopResultDrawables.getDrawable(type), null)
            }
        }

        // The label lookup decides on its own whether tvResult is shown, independent of the answer
        // text above.
        val labelVisible = ResultResources.getResultLabel(type) != 0
        ViewUtils.setVisible(
            labelVisible,
            itemView.findViewById<AppCompatTextView>(R.id.tvResult)
        )

        if (labelVisible) {
            itemView.findViewById<AppCompatTextView>(R.id.tvTitle).setBackgroundResource(
                R.color.feed_item_quiz_with_answer_title_background_color)
            // The format string receives the label text and the answer, an empty string when there
            // is no data source, and the result is parsed as HTML for the bold markup.
            itemView.findViewById<TextView>(R.id.tvResult).text = getFormattedString(
                R.string.interactive_result_format_bold,
                getString2(ResultResources.getResultLabel(type)),
                dataSource?.answer ?: ""
            ).toHtmlText()
        } else {
            // A resource id of 0 removes the title background that another bind may have set.
            itemView.findViewById<AppCompatTextView>(R.id.tvTitle).setBackgroundResource(0)
        }
    }
}
