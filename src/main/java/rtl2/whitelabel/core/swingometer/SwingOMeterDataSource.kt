/*
 * Pairs the left and right items as an interactive DataSource.
 */
package rtl2.whitelabel.core.swingometer

import androidx.annotation.Keep
import rtl2.whitelabel.core.interactive.DataSource

@Keep
class SwingOMeterDataSource(
    val leftData: SwingOMeterDataItem,
    val rightData: SwingOMeterDataItem
) : DataSource
