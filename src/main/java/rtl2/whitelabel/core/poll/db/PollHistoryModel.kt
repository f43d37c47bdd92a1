/*
 * Defines the Room entity kept in the QuizHistory table, one row per recorded poll answer. It also
 * serves as a user response action: the action id is the poll id, the response id is the chosen
 * answer, and the type is always POLL.
 */
package rtl2.whitelabel.core.poll.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import rtl2.whitelabel.core.interactive.DataSource
import rtl2.whitelabel.core.interactive.actions.UserActionType
import rtl2.whitelabel.core.interactive.actions.UserResponseAction

@Keep
@Entity(tableName = PollHistoryModel.TABLE_NAME)
class PollHistoryModel : UserResponseAction  {

    /**
     * Room skips this field, so a row read from the table has a null data source until one is set.
     */
    @Ignore
    override var dataSource: DataSource? = null

    /**
     * A value of 0 makes Room generate a new id on insert, so a fresh model adds a row instead of
     * replacing one.
     */
    @ColumnInfo(name = ID)
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @ColumnInfo(name = POLL_ID)
    var pollId = 0

    @ColumnInfo(name = POLL_USER_RESPONSE)
    var pollUserResponse = 0

    override val actionId: Int
        get() = pollId
    override val type: UserActionType
        get() = UserActionType.POLL
    override val userResponseActionId: Int
        get() = pollUserResponse

    companion object {
        /**
         * The DAO queries build their SQL from these constants.
         */
        const val TABLE_NAME = "QuizHistory"
        const val ID = "id"
        const val POLL_ID = "poll_id"
        const val POLL_USER_RESPONSE = "poll_user_response"
    }
}
