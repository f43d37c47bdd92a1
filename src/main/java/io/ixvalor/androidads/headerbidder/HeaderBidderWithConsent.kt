package io.ixvalor.androidads.headerbidder

import io.ixvalor.androidads.consent.PurposeListener

import timber.log.Timber

/**
 * Abstract HeaderBidder
 */
abstract class HeaderBidderWithConsent : HeaderBidder(), PurposeListener {

    /**
     * Only ever goes from false to true; a later false never clears it.
     */
    var consentGiven: Boolean = false
        private set

    /**
     * Checks if request can be run and run request
     */
    override fun evaluateRequest() {
        Timber.i("runRequest called on %s. Running: %s. Consent: %s. Active: %s", this.nameOfHeaderBidder, this.running, this.consentGiven, this.active)
        // if its running, inactive or no consent is granted, do nothing
        if (!this.running && consentGiven && active) {
            this.running = true
            this.request()
        }
    }

    /**
     * Implement PurposeListener: Store consent and evaluate if an ad request can be run.
     *
     * @param consentGiven whether consent was given
     */
    override fun onPurposeReceived(consentGiven: Boolean) {
        Timber.i("onPurposeReceived - headerbidder: %s - allowed: %s", nameOfHeaderBidder, consentGiven)
        // store consent and run request
        if (!this.consentGiven) {
            if (consentGiven) {
                this.consentGiven = consentGiven
                // Requests at once if already active and idle; otherwise waits for a later
                // evaluateRequest call.
                evaluateRequest()
            }
        }
    }
}
