package io.ixvalor.androidads.consent

/**
 * Registered with [ConsentManager.addPurposeListener]; told the consent string and whether all of
 * its required purposes (and its vendor, if it names one) are allowed.
 */
interface PurposeListener {
    val requiredPurposes: List<Purpose>

    /**
     * Null when no particular vendor has to be allowed.
     */
    val requiredVendor: Int?

    fun onConsentStringReceived(consentString: String?)

    fun onPurposeReceived(consentGiven: Boolean)
}
