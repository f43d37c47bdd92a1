/*
 * Maps each ResultType to an icon drawable, a label string, a colour and a text string resource
 * id. Each when lists all four cases without an else, so adding a ResultType value fails to
 * compile until every mapping handles it. Where there is nothing to show, the mapping returns 0
 * instead of a resource id.
 */
package app.newsfeed3

import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.interactive.ResultType

object ResultResources {
    /**
     * POLL_INCORRECT yields 0, which Android never assigns as a resource id, so no icon exists for
     * that case.
     */
    fun getResultIcon(resultType: ResultType): Int {
        return when (resultType) {
            ResultType.POLL_CORRECT -> R.drawable.ic_poll_top_answer
            ResultType.POLL_INCORRECT -> 0
            ResultType.QUIZ_CORRECT -> R.drawable.ic_quiz_check_mark
            ResultType.QUIZ_INCORRECT -> R.drawable.ic_quiz_wrong
        }
    }

    /**
     * The label depends only on poll versus quiz: both poll cases share one string, and both quiz
     * cases share the other.
     */
    fun getResultLabel(resultType: ResultType): Int {
        return when (resultType) {
            ResultType.POLL_CORRECT -> R.string.label_top_answer_result
            ResultType.POLL_INCORRECT -> R.string.label_top_answer_result
            ResultType.QUIZ_CORRECT -> R.string.lablel_correct_answer_result
            ResultType.QUIZ_INCORRECT -> R.string.lablel_correct_answer_result
        }
    }

    /**
     * As with the icon and the text, POLL_INCORRECT returns 0, so there is no colour for that
     * case.
     */
    fun getResultColor(resultType: ResultType): Int {
        return when (resultType) {
            ResultType.POLL_CORRECT -> R.color.feed_item_poll_correct_color
            ResultType.POLL_INCORRECT -> 0
            ResultType.QUIZ_CORRECT -> R.color.feed_item_quiz_correct_color
            ResultType.QUIZ_INCORRECT -> R.color.feed_item_quiz_incorrect_color
        }
    }

    /**
     * Quiz results get separate correct and incorrect texts, while a poll has text only for
     * POLL_CORRECT.
     */
    fun getResultText(resultType: ResultType): Int {
        return when (resultType) {
            ResultType.POLL_CORRECT -> R.string.label_top_answer
            ResultType.POLL_INCORRECT -> 0
            ResultType.QUIZ_CORRECT -> R.string.label_correct_answer
            ResultType.QUIZ_INCORRECT -> R.string.label_incorrect_answer
        }
    }
}
