/*
 * Per-option result; @Keep preserves the field names Gson uses for JSON.
 */
package rtl2.whitelabel.core.topFlop.db

import androidx.annotation.Keep

@Keep
class TopFlopResultModel() {

    var optionId: Int = 0
    var userResponse: Int = -1

    var flopPercent: Int = 0
    var topPercent: Int = 0
}
