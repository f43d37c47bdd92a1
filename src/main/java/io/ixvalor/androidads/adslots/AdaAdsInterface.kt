/*
 * Declares the operations a client uses to drive the ad library. These cover setup with an
 * AdSlotManagerConfig, and consent, child and non-personalised-ads state. They also cover creating
 * banner, interstitial and autonative slots, loading and reloading a given BaseAdSlot, and
 * page-level data such as the content URL and net ids.
 */
package io.ixvalor.androidads.adslots

import android.content.Context
import android.view.View
import io.ixvalor.androidads.AdaAdsListener
import io.ixvalor.androidads.adslots.autonative.AutonativeAdSlot
import io.ixvalor.androidads.adslots.autonative.AutonativeConfig
import io.ixvalor.androidads.adslots.banner.BannerAdSlot
import io.ixvalor.androidads.adslots.interstitial.InterstitialAdSlot
import io.ixvalor.androidads.adslots.interstitial.InterstitialConfig
import io.ixvalor.androidads.exceptions.NotInitialisedException

interface AdaAdsInterface {
    fun setup(config: AdSlotManagerConfig)
    fun enableConsentManager()
    fun reloadAds()
    fun reloadHeaderBidder()
    fun setIsChild(isChild: Boolean)
    fun createBannerAdSlot(context: Context, adSlotConfig: AdSlotConfig): BannerAdSlot
    fun createInterstitialAdSlot(context: Context, adSlotConfig: InterstitialConfig, initialLoading: Boolean): InterstitialAdSlot
    fun addListener(adaAdsListener: AdaAdsListener)
    fun setNonPersonalizedAdsStatus(nonPersonalizedAds: Boolean, textViewLoginIsRequired: Boolean)
    fun setNewPageImpression(contentUrl: String, context: Context)

    @Throws(NotInitialisedException::class)
    fun createAutonativeAdSlot(context: Context, adSlotConfig: AutonativeConfig, wrapper: View): AutonativeAdSlot
    fun loadAdSlot(adSlot: BaseAdSlot)
    fun reloadAdSlot(adSlot: BaseAdSlot)
    fun setNetId(netPathGJ: String, netPathSRR: String, netPathSZVT: String, netPathSZV: String, netPathRP: String)
    fun setContentUrl(contentUrl: String)
}
