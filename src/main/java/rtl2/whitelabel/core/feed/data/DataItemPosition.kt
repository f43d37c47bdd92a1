package rtl2.whitelabel.core.feed.data

import androidx.annotation.Keep
import rtl2.whitelabel.core.BasePayload

/**
 * position is -1 until a position is set.
 */
@Keep
open class DataItemPosition : BasePayload() {
    var position: Int = -1
}
