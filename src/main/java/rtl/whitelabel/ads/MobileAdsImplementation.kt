/*
 * Thin entry point for ads setup. Both initialise overloads start the Google Mobile Ads SDK, and
 * the page-impression calls delegate straight to GujAdsNewPageImpression.
 */
package rtl.whitelabel.ads

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.MobileAds

import rtl.whitelabel.ads.guj.GujAdsNewPageImpression

import rtl2.whitelabel.core.config.ads.Ads

object MobileAdsImplementation {

    fun initialise(context: Context) {
        MobileAds.initialize(context)
    }

    fun initialise(context: Context, adUnitId: String) {
        // The initialisation status is not used
        MobileAds.initialize(context) { }

    }

    fun destroyPageImpressions() {
        GujAdsNewPageImpression.destroyAdsPageImpression()
    }

    /**
     * Suspends until the helper's IO-dispatched work returns, so it must be called from a
     * coroutine.
     */
    suspend fun setupNewPageImpressions(activity: Activity, adsData: Ads.AdsAndroid) {
        GujAdsNewPageImpression.setAdsNewPageImpression(activity, adsData)
    }
}
