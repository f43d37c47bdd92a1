/*
 * Holds one selectable option, with a numeric id, optional text and image.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

@Keep
data class SwingOMeterOption(
        var id: Int = 0,
        var text: String? = null,
        var image: String? = null
)
