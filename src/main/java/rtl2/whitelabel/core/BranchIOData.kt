/*
 * Supplies fixed Branch link values; appName is looked up from the app_name string resource on
 * every read rather than stored.
 */
package rtl2.whitelabel.core

import app.ext.getString as getString2
import rtl2.whitelabel.core.branchio.data.IBranchIOData

class BranchIOData : IBranchIOData {
    override val appName
        get() = getString2(R.string.app_name)

    override val appOpenLink = "www.broadcaster.example/app"

    override val deeplinkHost = "app.broadcaster.example"
}
