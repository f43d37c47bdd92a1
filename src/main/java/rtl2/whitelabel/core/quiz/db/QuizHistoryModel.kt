/*
 * Room entity for one stored quiz answer, whose column names come from the companion constants. It
 * is exposed as a UserResponseAction, with type, actionId and userResponseActionId derived from
 * its stored columns.
 */
package rtl2.whitelabel.core.quiz.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import rtl2.whitelabel.core.interactive.DataSource
import rtl2.whitelabel.core.interactive.actions.UserActionType
import rtl2.whitelabel.core.interactive.actions.UserResponseAction

@Keep
@Entity(tableName = QuizHistoryModel.TABLE_NAME)
class QuizHistoryModel : UserResponseAction {

    companion object {

        const val TABLE_NAME = "QuizHistory"

        const val ID = "id"

        const val QUESTION_ID = "question_id"

        const val QUIZ_ID = "quiz_id"

        const val QUIZ_USER_ACTION_TYPE = "quiz_user_action_type"

        const val QUIZ_USER_RESPONSE = "quiz_user_response"
    }

    /**
     * Not persisted, so it is null on every row loaded from the database.
     */
    @Ignore
    override var dataSource: DataSource? = null

    /**
     * With autoGenerate, leaving id at 0 lets Room assign a fresh id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID)
    var id: Long = 0

    @ColumnInfo(name = QUESTION_ID)
    var questionId = 0

    @ColumnInfo(name = QUIZ_ID)
    var quizId = 0

    @ColumnInfo(name = QUIZ_USER_ACTION_TYPE)
    var quizUserActionType = 0

    @ColumnInfo(name = QUIZ_USER_RESPONSE)
    var quizUserResponse = 0

    /**
     * Only a stored value equal to POWER_QUIZ's ordinal yields POWER_QUIZ, and every other value
     * yields QUIZ. Reordering UserActionType therefore changes how existing rows read.
     */
    override val type: UserActionType get() = with(UserActionType.POWER_QUIZ) {
        if (quizUserActionType != ordinal) {
            UserActionType.QUIZ
        } else {
            this
        }
    }

    override val actionId: Int get() = quizId

    override val userResponseActionId: Int get() = quizUserResponse
}
