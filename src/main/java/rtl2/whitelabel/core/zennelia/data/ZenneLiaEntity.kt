/*
 * Room row that records which option a user answered in a poll of a feed item, and exposes it as a
 * POWER_POLL UserResponseAction.
 */
package rtl2.whitelabel.core.zennelia.data

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import rtl2.whitelabel.core.interactive.DataSource
import rtl2.whitelabel.core.interactive.actions.UserActionType
import rtl2.whitelabel.core.interactive.actions.UserResponseAction

@Keep
@Entity(tableName = ZenneLiaEntity.TABLE_NAME)
class ZenneLiaEntity : UserResponseAction {

    companion object {
        const val TABLE_NAME = "ZenneLiaEntity"

        const val ID = "id"
        const val FEED_ID = "feed_id"
        const val POLL_ID = "poll_id"
        /**
         * The column name differs from the property name, so queries must use this constant.
         */
        const val POLL_OPTION_ANSWERED_ID = "poll_id_answered"
    }

    /**
     * This field is not stored, so every row that Room reads back has it set to null.
     */
    @Ignore
    override var dataSource: DataSource? = null

    /**
     * The value 0 marks a row as unsaved, and Room assigns the generated key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID)
    var id: Long = 0

    @ColumnInfo(name = FEED_ID)
    var feedId: Int = 0

    @ColumnInfo(name = POLL_ID)
    var pollId: Int = 0

    @ColumnInfo(name = POLL_OPTION_ANSWERED_ID)
    var pollAnsweredOptionId: Int = 0

    /**
     * The action is keyed by the feed item, not by the row id or the poll id.
     */
    override val actionId: Int get() {
        return feedId
    }

    override val type: UserActionType get() {
        return UserActionType.POWER_POLL
    }

    /**
     * The response value is the id of the answered option.
     */
    override val userResponseActionId: Int get() {
        return pollAnsweredOptionId
    }
}
