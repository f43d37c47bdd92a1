/*
 * Copies a UserResponseAction's type and ids, and keeps its data source in one typed slot chosen
 * by the action type. The constructor and the dataSource setter both go through mapDataSource,
 * which casts the value to the class expected for that type. The getter reads the same slot back
 * through getDataSourceDependsOnType. POLL and QUIZ share one slot. DEFAULT, TOP_FLOP and any
 * other unmatched type store nothing, so their getter returns null.
 */
package rtl2.whitelabel.core.interactive.actions

import androidx.annotation.Keep
import rtl2.whitelabel.core.interactive.DataSource
import rtl2.whitelabel.core.poll.PollQuizResultDataSource
import rtl2.whitelabel.core.poll.PowerQuizResultDataSource
import rtl2.whitelabel.core.zennelia.ZenneLiaDataSource
import rtl2.whitelabel.core.ranking.RankingDataSource
import rtl2.whitelabel.core.swingometer.SwingOMeterDataSource
import rtl2.whitelabel.core.swiper.SwiperDataSource

@Keep
class UserResponse(userResponseAction: UserResponseAction) : UserResponseAction {

    private var pollDataSource: PollQuizResultDataSource? = null
    private var swiperDataSource: SwiperDataSource? = null
    private var swingOMeterDataSource: SwingOMeterDataSource? = null
    private var powerQuizResultDataSource: PowerQuizResultDataSource? = null
    private var rankingDataSource: RankingDataSource? = null
    private var zenneLiaDataSource: ZenneLiaDataSource? = null

    override val type: UserActionType = userResponseAction.type
    override val actionId: Int = userResponseAction.actionId
    override val userResponseActionId: Int = userResponseAction.userResponseActionId

    /**
     * Must stay below the slot field declarations: initializers run in source order, so a field
     * declared after this block would be reset to null after mapping.
     */
    init {
        mapDataSource(userResponseAction.type, userResponseAction.dataSource)
    }

    /**
     * Mirrors mapDataSource case by case, so a value is read back from the slot it was written to;
     * types without a slot yield null.
     */
    private fun getDataSourceDependsOnType(type: UserActionType): DataSource? {
        return when (type) {
            UserActionType.POLL -> pollDataSource
            UserActionType.QUIZ -> pollDataSource
            UserActionType.SWIPER -> swiperDataSource
            UserActionType.SWING_O_METER -> swingOMeterDataSource
            UserActionType.POWER_QUIZ -> powerQuizResultDataSource
            UserActionType.RANKING -> rankingDataSource
            UserActionType.POWER_POLL -> zenneLiaDataSource
            else -> null
        }
    }

    /**
     * A null source returns early and leaves the current slot unchanged, so assigning null through
     * the setter does not clear a stored value.
     */
    private fun mapDataSource(type: UserActionType, dataSource: DataSource?) {
        dataSource ?: return
        // Each cast throws ClassCastException when the source does not match its type, for example
        // a SwiperDataSource passed with type POLL.
        when (type) {
            UserActionType.POLL -> pollDataSource = dataSource as PollQuizResultDataSource
            UserActionType.QUIZ -> pollDataSource = dataSource as PollQuizResultDataSource
            UserActionType.SWIPER -> swiperDataSource = dataSource as SwiperDataSource
            UserActionType.SWING_O_METER -> swingOMeterDataSource = dataSource as SwingOMeterDataSource
            UserActionType.POWER_QUIZ -> powerQuizResultDataSource = dataSource as PowerQuizResultDataSource
            UserActionType.RANKING -> rankingDataSource = dataSource as RankingDataSource
            UserActionType.POWER_POLL -> zenneLiaDataSource = dataSource as ZenneLiaDataSource
            else -> {}
        }
    }

    /**
     * The type is fixed at construction, so every get and set on one instance uses the same slot.
     */
    override var dataSource: DataSource?
        get() = getDataSourceDependsOnType(type)
        set(value: DataSource?) {
            mapDataSource(type, value)
        }
}
