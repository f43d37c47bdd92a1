/*
 * Room entity that stores a user's top-or-flop answers for one feed item and also acts as a
 * UserResponseAction. feedItemId is both the primary key and the actionId, so each feed item has
 * at most one row. The options list is saved as one text column.
 */
package rtl2.whitelabel.core.topFlop.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import rtl2.whitelabel.core.interactive.DataSource
import rtl2.whitelabel.core.interactive.actions.UserActionType
import rtl2.whitelabel.core.interactive.actions.UserResponseAction

@Entity(tableName = TopFlopModel.TABLE_NAME)
class TopFlopModel : UserResponseAction {
    override val actionId: Int
        get() = feedItemId

    override var dataSource: DataSource?
        get() = dataSourceTopFlop
        set(datasource) {
            this.dataSourceTopFlop = datasource
        }

    @Ignore var dataSourceTopFlop: DataSource? = null

    /**
     * Always 0 for this action type.
     */
    override val userResponseActionId: Int
        get() = 0

    @PrimaryKey
    @ColumnInfo(name = COLUMN_NAME_ID)
    var feedItemId: Int = 0

    /**
     * A null or empty list is stored as NULL, so an empty list reads back as null.
     */
    @ColumnInfo(name = COLUMN_NAME_OPTIONS)
    var options: MutableList<TopFlopResultModel>? = null

    override val type: UserActionType
        get() = UserActionType.TOP_FLOP

    /**
     * Creates the list on first use. Repeated calls append without checking for an existing
     * optionId.
     */
    fun addOption(topFlopResultModel: TopFlopResultModel) {
        if (options == null) options = mutableListOf()
        options?.add(topFlopResultModel)
    }

    companion object {
        const val TABLE_NAME = "TopFlopHistory"
        const val COLUMN_NAME_ID = "feedItemId"
        const val COLUMN_NAME_OPTIONS = "options"
    }
}
