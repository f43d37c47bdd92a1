// Stand-in for the consent vendor's remote service, which serves the consent message and the
// privacy manager and keeps the user's consents; it can't be reached from this build. Until the
// user has chosen, it has a message for them (accept or reject all vendors of its list); the
// choice is kept in the app's storage, as the vendor's library keeps it, and answered from then on.
// It has no privacy manager page it could send.
package com.lorrefen.cmplibrary.data.network

import android.content.Context
import com.lorrefen.cmplibrary.creation.SpConfig
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.exposed.GdprCampaignConsent
import com.lorrefen.cmplibrary.model.exposed.GdprConsent
import com.lorrefen.cmplibrary.model.exposed.SPConsents
import com.lorrefen.cmplibrary.model.exposed.VendorGrant

internal class ConsentService(private val spConfig: SpConfig, context: Context) {

    private val store = context.getSharedPreferences("consent_service_standin", Context.MODE_PRIVATE)

    /** True while the user has not chosen yet. */
    fun hasMessage(): Boolean = !store.contains(CHOICE)

    fun getMessage(): SPConsents = consents()

    /** Stores the user's choice on the message and answers with the resulting consents. */
    fun choose(acceptAll: Boolean): SPConsents {
        store.edit().putBoolean(CHOICE, acceptAll).commit()
        return consents()
    }

    @Suppress("UNUSED_PARAMETER")
    fun getPrivacyManager(pmId: String, campaignType: CampaignType): SPConsents = consents()

    private fun consents(): SPConsents {
        if (CampaignType.GDPR !in spConfig.campaigns) return SPConsents()
        if (hasMessage()) return SPConsents(GdprCampaignConsent(GdprConsent()))
        val accepted = store.getBoolean(CHOICE, false)
        return SPConsents(GdprCampaignConsent(GdprConsent(
            tcData = mapOf(
                "IABTCF_TCString" to if (accepted) "accepted-all" else "rejected-all",
                // GDPR applies to this user; the TCF keeps this flag as an integer
                "IABTCF_gdprApplies" to 1,
                // one character a purpose or vendor, by id from 1: "1" consented, "0" not
                "IABTCF_PurposeConsents" to (if (accepted) "1" else "0").repeat(PURPOSES),
                "IABTCF_VendorConsents" to (1..TCF_IDS.values.maxOrNull()!!).joinToString("") {
                    if (accepted && it in TCF_IDS.values) "1" else "0"
                }
            ),
            grants = VENDORS.associateWith { VendorGrant(accepted) }
        )))
    }

    private companion object {
        const val CHOICE = "accepted_all"
        /** The vendor list of the property (the ids the stand-in config's consent block names). */
        val VENDORS = (1..9).map { "v$it" }
        /** The IAB TCF ids of the list's vendors that have one: v3 (Google Advertising Products) is 755. */
        val TCF_IDS = mapOf("v3" to 755)
        /** The purposes of TCF v2.0. */
        const val PURPOSES = 10
    }
}
