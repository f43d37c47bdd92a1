package io.ixvalor.androidads.adslots

/**
 * Used to receive updates from an AdSlot.
 */
interface AdSlotListener {
    /**
     * Fired after an ad slot has successfully loaded an ad.
     */
    fun onAdLoaded()

    /**
     * Fired after an ad slot has failed to load an ad.
     */
    fun onAdFailedToLoad(errorMessage: String)

    /**
     * Fired after an ad slot has successfully opened an ad overlay.
     */
    fun onAdOpened()

    /**
     * Fired after an ad slot has successfully closed an ad overlay.
     */
    fun onAdClosed()

    /**
     * Fired if an ad returns empty.
     */
    fun onAdEmpty()

    /**
     * Fired if the user has clicked on an ad.
     */
    fun onAdClicked()
}
