package rtl2.whitelabel.core.interactive

/**
 * Outcome of a poll or quiz answer; power quizzes reuse the quiz values.
 */
enum class ResultType {
    /** Shows when the chosen option is correct  */
    POLL_CORRECT,
    /** Shows when the chosen option is not correct, and the most voted option is shown.  */
    POLL_INCORRECT,
    /** Shows when the chosen option is correct  */
    QUIZ_CORRECT,
    /** Shows when the chosen option is not correct, and the correct answer is shown.  */
    QUIZ_INCORRECT,
}
