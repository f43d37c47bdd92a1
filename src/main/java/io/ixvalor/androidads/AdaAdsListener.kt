package io.ixvalor.androidads

import io.ixvalor.androidads.consent.Purpose

/**
 * A listener interface that receives events from [AdaAds].
 */
interface AdaAdsListener {
    /**
     * Fired once AdaAds has been initialised.
     */
    fun onInitialised()

    /**
     * Fired when consent values have been received.
     *
     * @param consents Consent purposes with boolean values.
     */
    fun onConsentReceived(consents: Map<Purpose, Boolean>)
}
