/*
 * Shows a Gujems interstitial when an ad fragment attaches, but only if the subclass allows
 * tracking, no subscription is active, the config enables interstitial ads and the Gujems feature
 * is on. Subclasses supply the tracking key that the interstitial is shown with.
 */
package app.ads

import android.content.Context
import android.view.View
import app.auth.BaseNavigationFragment
import rtl2.whitelabel.ads.gujems.GujemsTracker
import rtl2.whitelabel.core.getFeaturesConfig
import subscription.NoOpSubscriptionManager

abstract class BaseAdFragment : BaseNavigationFragment() {

    open fun shouldTrackAd(): Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (shouldTrackAd() && !NoOpSubscriptionManager.isSubscriptionActive()) {
            // Copied into a local val so that the null check smart-casts it for the call below.
            val configModel = configModel
            if (configModel != null && configModel.showInterstitialAds()) {
                if (getFeaturesConfig().isGujemsEnabled()) {
                    trackGujemsAd()
                }
            }
        }
    }

    abstract fun getTrackingKey(): String?

    private fun trackGujemsAd() {
        // A null tracking key skips the interstitial.
        getTrackingKey()?.let {
            GujemsTracker.showInterstitial(activity, it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    val viewCache11 = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache11.clear()
    }
}
