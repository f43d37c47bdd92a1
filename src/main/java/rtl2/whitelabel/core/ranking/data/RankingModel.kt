/*
 * Room entity for one submitted ranking, keyed by ranking id and holding the chosen option ids. It
 * also serves as a RANKING user action.
 */
package rtl2.whitelabel.core.ranking.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import rtl2.whitelabel.core.interactive.DataSource
import rtl2.whitelabel.core.interactive.actions.UserActionType
import rtl2.whitelabel.core.interactive.actions.UserResponseAction

@Entity(tableName = RankingModel.TABLE_NAME)
class RankingModel : UserResponseAction {
    /**
     * Not persisted, so rows loaded from the database have a null dataSource until it is set.
     */
    @Ignore var dataSourceRanking: DataSource? = null

    @PrimaryKey
    @ColumnInfo(name = COLUMN_NAME_ID)
    var rankingId: Int = 0

    @ColumnInfo(name = COLUMN_NAME_OPTIONS)
    var options: List<Int>? = null

    /**
     * The action id is the same value as the primary key.
     */
    override val actionId: Int
        get() = rankingId
    override var dataSource: DataSource?
        get() = dataSourceRanking
        set(value) {
            dataSourceRanking = value
        }
    override val type: UserActionType
        get() = UserActionType.RANKING
    /**
     * Always 0 for rankings.
     */
    override val userResponseActionId: Int
        get() = 0


    companion object {
        const val TABLE_NAME = "RankingHistory"
        const val COLUMN_NAME_ID = "rankingId"
        const val COLUMN_NAME_OPTIONS = "options"
    }
}
