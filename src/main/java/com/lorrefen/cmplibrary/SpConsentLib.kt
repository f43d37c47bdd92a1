/*
 * Consent library calls; SpConsentLibImpl implements them, and dispose cancels any requests still
 * pending.
 */
package com.lorrefen.cmplibrary

import android.view.View
import com.lorrefen.cmplibrary.exception.CampaignType

interface SpConsentLib {
    fun loadMessage()
    fun loadPrivacyManager(pmId: String, campaignType: CampaignType)
    fun showView(view: View)
    fun removeView(view: View)
    fun dispose()
}
