/*
 * Loads one Ad Manager interstitial for the configured ad unit and shows it on the host activity.
 * loadAd adds the custom targetings to the shared request builder and starts an asynchronous load.
 * On success it stores the ad, attaches full-screen callbacks and notifies every registered slot
 * listener, and it shows the ad at once when showInterstitial is set. The stored ad and the showed
 * flag are the shared state: showAd uses them to allow one show attempt per reload, and the ad
 * reference is cleared once the ad has been shown or has failed to load.
 */
package io.ixvalor.androidads.adslots.interstitial

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

import io.ixvalor.androidads.adslots.BaseAdSlot
import io.ixvalor.androidads.adslots.customtargeting.CustomTargeting

import timber.log.Timber

@SuppressLint("ViewConstructor")
class InterstitialAdSlot(
    context: Context,
    adSlotConfig: InterstitialConfig,
    val showInterstitial: Boolean
) :
    BaseAdSlot(context, adSlotConfig) {

    /**
     * Holds the loaded ad until it is displayed; null means nothing is ready to show.
     */
    private var adManagerInterstitialAd: AdManagerInterstitialAd? = null
    /**
     * Guards against a second show attempt; only reloadAd resets it.
     */
    private var showed = false

    /**
     * Returns an empty list, so this slot adds no slot-specific targetings.
     */
    override fun getAdSlotSpecificTargetings(): List<CustomTargeting> {
        return listOf()
    }

    override fun loadAd() {
        // Targetings must be appended before adRequest.build() so they become part of this
        // request.
        appendCustomTargetings()
        AdManagerInterstitialAd.load(
            context,
            adSlotConfig.adUnit,
            adRequest.build(),
            object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Timber.e(adError.message)
                    for (adSlotListener in adSlotListeners) {
                        adSlotListener.onAdFailedToLoad(adError.toString())
                    }
                    adManagerInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                    Timber.i("InterstitialAd was loaded.")
                    adManagerInterstitialAd = interstitialAd
                    // The callbacks are attached before listeners are notified and before showAd
                    // runs, so every show event reaches the listeners.
                    adManagerInterstitialAd?.setFullScreenContentCallback(object :
                        FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Timber.d("Ad was dismissed.")
                            for (adSlotListener in adSlotListeners) {
                                adSlotListener.onAdClosed()
                            }
                        }

                        // Show failures are reported through the same listener method as load
                        // failures.
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            Timber.d("Ad failed to show.")
                            for (adSlotListener in adSlotListeners) {
                                adSlotListener.onAdFailedToLoad(adError.toString())
                            }
                        }

                        override fun onAdShowedFullScreenContent() {
                            Timber.d("Ad showed fullscreen content.")
                            // Cleared once displayed, so the same ad object is not shown again.
                            adManagerInterstitialAd = null
                            for (adSlotListener in adSlotListeners) {
                                adSlotListener.onAdOpened()
                            }
                        }
                    })
                    for (adSlotListener in adSlotListeners) {
                        adSlotListener.onAdLoaded()
                    }
                    if (showInterstitial) {
                        showAd()
                    }
                }
            })
    }

    override fun reloadAd() {
        showed = false
        loadAd()
    }

    fun showAd() {
        // The flag is set before readiness is checked, so a call made while no ad is loaded still
        // uses up the one attempt until reloadAd.
        if (!showed) {
            showed = true
            if (adManagerInterstitialAd != null) {
                // The context must be an Activity, otherwise this cast throws.
                adManagerInterstitialAd?.show(context as Activity)
            } else {
                Timber.d("The interstitial ad wasn't ready yet.")
            }
        }
    }
}
