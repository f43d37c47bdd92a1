/*
 * Adds AdMob network extras with npa set to "1" when AdSlotManager reports non-personalized
 * status. It also tags the request as under age of consent when the child status is set.
 */
package io.ixvalor.androidads.adslots.customtargeting

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import io.ixvalor.androidads.adslots.AdSlotManager

/**
 * Flags AdMob ad requests as non-personalized
 */
class NPATargeting : CustomTargeting {
    override fun addCustomTargeting(builder: AdManagerAdRequest.Builder) {
        // With non-personalized status off, nothing is added, so the child flag alone has no
        // effect.
        if (!AdSlotManager.nonPersonalizedAdsStatus) {
            return
        }
        val extras = Bundle()
        extras.putString("npa", "1")
        if (AdSlotManager.isChildStatus) {
            extras.putBoolean("tag_for_under_age_of_consent", true)
        }
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
    }
}
