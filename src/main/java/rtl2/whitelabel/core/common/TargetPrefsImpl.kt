/*
 * Concrete TargetPrefs type with no body, inheriting whatever TargetPrefs itself defines.
 */
package rtl2.whitelabel.core.common

import rtl2.whitelabel.core.utils.TargetPrefs

class TargetPrefsImpl : TargetPrefs {
}
