/*
 * Decides whether an app version is below a required minimum version. It compares the
 * dot-separated numeric components from left to right, and any parse failure means no forced
 * update.
 */
package rtl2.whitelabel.core.config

import rtl2.whitelabel.core.utils.isNotNullOrEmpty

object AppModeHandler {
    fun shouldForceUpdate(minReqVersion: String?, appVersion: String?): Boolean {
        var forceUpdate = false
        try {
            if (minReqVersion.isNotNullOrEmpty() && appVersion.isNotNullOrEmpty()) {
                val minVersionComps = minReqVersion!!.split(".")
                val appVersionComps = appVersion!!.split(".")
                if (minVersionComps.isNotEmpty() && appVersionComps.isNotEmpty()) {
                    if (minVersionComps[0].toInt() > appVersionComps[0].toInt()) {
                        forceUpdate = true
                    } else if (minVersionComps[0].toInt() == appVersionComps[0].toInt()) {
                        // Both strings need at least two components here. For example, "3" against
                        // "3.1" throws on index 1, and the catch turns that into false.
                        if (minVersionComps[1].toInt() > appVersionComps[1].toInt()) {
                            forceUpdate = true
                        } else if (minVersionComps[1].toInt() == appVersionComps[1].toInt()) {
                            // When both sides have a third component, it alone decides: "2.3.4"
                            // against "2.3.1" gives true.
                            forceUpdate = if (minVersionComps.size > 2 && appVersionComps.size > 2) {
                                minVersionComps[2].toInt() > appVersionComps[2].toInt()
                            } else {
                                // Otherwise the longer minimum wins: min "2.3.1" against app "2.3"
                                // gives true, while the reverse gives false.
                                minVersionComps.size > appVersionComps.size
                            }
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            // Malformed version strings never force an update
        }
        return forceUpdate
    }
}
