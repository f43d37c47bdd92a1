// Stand-in for the consent vendor's remote service, which serves the consent message and the
// privacy manager and keeps the user's consents; it can't be reached from this build. It answers
// as that service does for a user who has not consented yet: no vendor granted, no TC data, and no
// message or privacy manager page it could send.
package com.lorrefen.cmplibrary.data.network

import com.lorrefen.cmplibrary.creation.SpConfig
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.exposed.GdprCampaignConsent
import com.lorrefen.cmplibrary.model.exposed.GdprConsent
import com.lorrefen.cmplibrary.model.exposed.SPConsents

internal class ConsentService(private val spConfig: SpConfig) {

    fun getMessage(): SPConsents = notConsented()

    @Suppress("UNUSED_PARAMETER")
    fun getPrivacyManager(pmId: String, campaignType: CampaignType): SPConsents = notConsented()

    private fun notConsented() = SPConsents(
        gdpr = if (CampaignType.GDPR in spConfig.campaigns) GdprCampaignConsent(GdprConsent()) else null
    )
}
