/*
 * Sets each answer row's display state from the user's response and the correct answer, then
 * refreshes the list. updateAnswerStates writes the state into each QuizTextItem's QuizItem data
 * and records the response in selectedAnswerId. Rows of other types keep their state.
 */
package app.quiz

import app.feed2.FeedAdapter
import quiz.QuizItem
import quiz.QuizTextItem

class TopFlopAnswerAdapter : FeedAdapter() {
    /**
     * -1 means no answer. Every updateAnswerStates call overwrites it.
     */
    var selectedAnswerId: Int = -1
        private set

    fun updateAnswerStates(userResponseId: Int, correctAnswerId: Int, didUserParticipated: Boolean) {
        this.selectedAnswerId = userResponseId
        var answerClicked = userResponseId != -1

        if (answerClicked && didUserParticipated) {
            val userAnswerCorrect = userResponseId == correctAnswerId

            // For example, response 3 and correct answer 5 give row 3 USER_INCORRECT, row 5
            // CORRECT and every other row TRANSPARENT.
            for (item in items) {
                if (item is QuizTextItem) {
                    val itemId = (item.data as QuizItem).id
                    // Int.MAX_VALUE: only the correct answer is highlighted
                    if (userResponseId == Int.MAX_VALUE) {
                        (item.data as QuizItem).type =
                            if (itemId == correctAnswerId) QuizItem.AnswerState.CORRECT else QuizItem.AnswerState.TRANSPARENT
                    } else if (userAnswerCorrect) {
                        (item.data as QuizItem).type =
                            if (itemId == userResponseId) QuizItem.AnswerState.USER_CORRECT else QuizItem.AnswerState.TRANSPARENT
                    } else {
                        (item.data as QuizItem).type =
                            if (itemId == userResponseId) QuizItem.AnswerState.USER_INCORRECT else if (itemId == correctAnswerId) QuizItem.AnswerState.CORRECT else QuizItem.AnswerState.TRANSPARENT
                    }
                }
            }
            // The refresh starts at position 1, so position 0 is not rebound.
            notifyItemRangeChanged(1, items.size - 1)
        } else {
            // Without participation, only Int.MAX_VALUE reveals the correct answer. Any other
            // response leaves the states unchanged, but the rows are still refreshed.
            if (userResponseId == Int.MAX_VALUE) {
                for (item in items) {
                    if (item is QuizTextItem) {
                        (item.data as QuizItem).type = QuizItem.AnswerState.TRANSPARENT
                        if ((item.data as QuizItem).id == correctAnswerId) {
                            (item.data as QuizItem).type = QuizItem.AnswerState.CORRECT
                        }
                    }
                }
            }
            notifyItemRangeChanged(1, items.size - 1)
        }
    }
}
