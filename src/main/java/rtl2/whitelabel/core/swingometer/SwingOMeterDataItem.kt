/*
 * One side of a swing-o-meter: label, image, percentage and colour flag.
 */
package rtl2.whitelabel.core.swingometer

import androidx.annotation.Keep

@Keep
class SwingOMeterDataItem(
    val name: String?,
    val imageUrl: String?,
    val percents: Int,
    val isColorGreen: Boolean = false
)
