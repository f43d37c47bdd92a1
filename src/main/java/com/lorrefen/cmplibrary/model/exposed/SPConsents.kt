package com.lorrefen.cmplibrary.model.exposed

/**
 * The user's consents per campaign. gdpr is null when the config has no GDPR campaign.
 */
data class SPConsents(val gdpr: GdprCampaignConsent? = null)

data class GdprCampaignConsent(val consent: GdprConsent)

/**
 * tcData holds the IAB TCF values by their key (e.g. IABTCF_TCString), grants the grant of each
 * vendor by vendor id.
 */
data class GdprConsent(
    val tcData: Map<String, Any?> = emptyMap(),
    val grants: Map<String, VendorGrant> = emptyMap()
)

data class VendorGrant(val granted: Boolean)
