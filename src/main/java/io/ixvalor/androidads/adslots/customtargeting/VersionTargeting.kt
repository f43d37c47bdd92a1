/*
 * Tags each request built with it with the library version from AdaUtil, under the adalibversion
 * key.
 */
package io.ixvalor.androidads.adslots.customtargeting

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import io.ixvalor.androidads.util.AdaUtil

class VersionTargeting : CustomTargeting {
    override fun addCustomTargeting(builder: AdManagerAdRequest.Builder) {
        builder.addCustomTargeting("adalibversion", AdaUtil.LIBRARY_VERSION)
    }
}
