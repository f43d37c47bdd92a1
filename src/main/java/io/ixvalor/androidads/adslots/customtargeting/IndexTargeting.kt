/*
 * Sends ind as "yes" or "no", depending on whether the page is an index page.
 */
package io.ixvalor.androidads.adslots.customtargeting

import com.google.android.gms.ads.admanager.AdManagerAdRequest

class IndexTargeting(val isIndexPage: Boolean) : CustomTargeting {
    override fun addCustomTargeting(builder: AdManagerAdRequest.Builder) {
        builder.addCustomTargeting("ind", if (isIndexPage) "yes" else "no")
    }
}
