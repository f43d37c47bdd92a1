/*
 * Integer codes for swing direction: left 0, right 1, neutral 2.
 */
package rtl2.whitelabel.core.swingometer

import androidx.annotation.Keep

@Keep
class SwingDirection {
  companion object {
    var SWING_LEFT = 0

    var SWING_RIGHT = 1

    var SWING_NEUTRAL = 2
  }
}
