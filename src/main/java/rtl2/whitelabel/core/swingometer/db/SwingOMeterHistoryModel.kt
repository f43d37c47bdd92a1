/*
 * Room entity storing one swing-o-meter's position per id as a float fraction, also reported as a
 * UserResponseAction. The step methods shift it by five percentage points and return whether they
 * moved.
 */
package rtl2.whitelabel.core.swingometer.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import rtl2.whitelabel.core.interactive.DataSource
import rtl2.whitelabel.core.interactive.actions.UserActionType
import rtl2.whitelabel.core.interactive.actions.UserResponseAction
import rtl2.whitelabel.core.swingometer.SwingDirection

@Keep
@Entity(tableName = SwingOMeterHistoryModel.TABLE_NAME)
class SwingOMeterHistoryModel : UserResponseAction {

  @PrimaryKey
  @ColumnInfo(name = SWING_O_METER_ID)
  var swingOMeterId = 0

  @ColumnInfo(name = VALUE)
  var value = 0f

  fun stepLeft(): Boolean {
    // Allowed while value is above zero; 0.5 truncates to 50 and becomes 0.45.
    if (value * 100 > 0) {
      value = (getValuePercent() - 5) / 100f

      return true
    }

    return false
  }

  fun stepRight(): Boolean {
    // Stops once the truncated percent reaches 100; 0.5 becomes 0.55.
    if (getValuePercent() < 100) {
      value = (getValuePercent() + 5) / 100f

      return true
    }

    return false
  }

  private fun getValuePercent() = (value * 100).toInt()

  @Ignore
  override var dataSource: DataSource? = null
    get() = field
    set(value) {
      field = value
    }

  override val actionId: Int get() {
    return swingOMeterId
  }

  override val type: UserActionType get() {
    return UserActionType.SWING_O_METER
  }
  override val userResponseActionId: Int get() {
    val valuePercent = getValuePercent()
    // Exactly 50 is neutral; 0.49 maps to left and 0.51 to right.
    return when {
      valuePercent < 50 -> SwingDirection.SWING_LEFT
      valuePercent > 50 -> SwingDirection.SWING_RIGHT
      else -> SwingDirection.SWING_NEUTRAL
    }
  }

  companion object {
    const val TABLE_NAME = "SwingOMeterHistory"
    const val SWING_O_METER_ID = "swing_o_meter_id"
    const val VALUE = "value"
  }
}
