/*
 * Supplies TargetPrefs: each get() call builds a new TargetPrefsImpl, with nothing cached.
 */
package rtl2.whitelabel.core.common

import rtl2.whitelabel.core.utils.TargetPrefs

class TargetPrefsManager {
    fun get(): TargetPrefs {
       return TargetPrefsImpl()
    }
}
