/*
 * Stores one swiper session as a Room row keyed by swiperId, with the candidate answers in a list
 * column. It also acts as a SWIPER user response action whose action id is the swiperId and whose
 * response id is always 0.
 */
package rtl2.whitelabel.core.swiper.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import rtl2.whitelabel.core.interactive.DataSource
import rtl2.whitelabel.core.interactive.actions.UserActionType
import rtl2.whitelabel.core.interactive.actions.UserResponseAction

@Keep
@Entity(tableName = SwiperHistoryModel.TABLE_NAME)
class SwiperHistoryModel : UserResponseAction
{
    companion object
    {
        const val TABLE_NAME = "SwiperHistory"
        const val SWIPER_ID = "swiperId"
    }

    @PrimaryKey
    @ColumnInfo(name = SWIPER_ID)
    var swiperId = 0
    var candidatesList: MutableList<SwiperCandidateModel>? = null

    // Not stored in the table, so it is null on every model loaded from the database.
    @Ignore
    override var dataSource: DataSource? = null

    // Creates the list on the first add, so a loaded model with no candidates still accepts
    // entries.
    fun addSwiperCandidate(model: SwiperCandidateModel)
    {
        if (candidatesList == null) {
            candidatesList = ArrayList()
        }
        candidatesList!!.add(model)
    }

    override val actionId: Int get() {
        return swiperId
    }

    override val userResponseActionId: Int get() {
        return 0
    }

    override val type: UserActionType get() {
        return UserActionType.SWIPER
    }

    @Keep
    class SwiperResult {
        companion object {
            var HOT = 0
            var NOT = 1
        }
    }
}
