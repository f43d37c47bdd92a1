/*
 * For a PowerQuizResultDataSource, shows tvAnswer with a drawable and colour picked by the result
 * type and a text built from the counts of correct and total answers. Any other data source leaves
 * tvAnswer untouched.
 */
package app.feed3

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ext.getColor
import app.ext.getFormattedString
import app.ext.setPrecomputedText
import app.ext.show
import app.newsfeed3.ResultResources
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.interactive.actions.UserResponseAction
import rtl2.whitelabel.core.poll.PowerQuizResultDataSource

class PowerQuizResultHolder(view: View, itemNewsData: FeedItemData): UserResponseViewHolder(view, itemNewsData) {

    override fun bindUserResponse(userResponseAction: UserResponseAction) {
        val dataSource = userResponseAction.dataSource
        when (dataSource) {
            is PowerQuizResultDataSource -> {
                itemView.findViewById<AppCompatTextView>(R.id.tvAnswer).apply {
                    show()
                    setCompoundDrawablesWithIntrinsicBounds(null, null, TopFlopResultDrawables.getDrawable(dataSource.type), null)
                    setTextColor(getColor(ResultResources.getResultColor(dataSource.type)))
                    // The correct count and then the total count fill the arguments of
                    // power_quiz_results_format in that order.
                    setPrecomputedText(getFormattedString(R.string.power_quiz_results_format, dataSource.correctAnsers, dataSource.allAnswers))
                }
            }
        }
    }
}
