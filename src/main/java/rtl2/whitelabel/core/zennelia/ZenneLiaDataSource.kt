/*
 * A DataSource implementation with no members of its own. @Keep stops code shrinking from removing
 * it.
 */
package rtl2.whitelabel.core.zennelia

import androidx.annotation.Keep
import rtl2.whitelabel.core.interactive.DataSource

@Keep
class ZenneLiaDataSource : DataSource {

}
