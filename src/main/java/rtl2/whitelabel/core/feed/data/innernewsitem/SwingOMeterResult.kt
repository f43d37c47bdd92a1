/*
 * Pairs an option id with a float value; both default to zero.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

@Keep
data class SwingOMeterResult(
        var id: Int = 0,
        var value: Float = 0f,
)
