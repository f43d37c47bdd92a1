/*
 * Holds one quiz answer's text, id and mutable display state. Each state bundles the icon, text
 * color and background color resources that a row uses to draw it.
 */
package quiz

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import de.rtl2apps.loveisland.R

class QuizItem(val text: String?, var type: AnswerState, val id: Int) {

    enum class AnswerState(
            @DrawableRes val imageResId: Int,
            @ColorRes val textColor: Int,
            @ColorRes val backgroundColor: Int
    ) {
        /**
         * An icon id of 0 means no icon, so QuizTextItem hides the image for NONE and TRANSPARENT.
         * CORRECT and USER_CORRECT carry identical resources.
         */
        NONE(0, R.color.quiz_item_none_text_color, R.color.white),
        CORRECT(R.drawable.ic_voting_right, R.color.quiz_item_user_correct_text_color, R.color.white),
        USER_CORRECT(R.drawable.ic_voting_right, R.color.quiz_item_user_correct_text_color, R.color.white),
        USER_INCORRECT(R.drawable.ic_voting_wrong, R.color.quiz_item_user_incorrect_text_color, R.color.white),
        TRANSPARENT(0, R.color.quiz_item_transparent_text_color, R.color.quiz_item_transparent_background_color)
    }
}
