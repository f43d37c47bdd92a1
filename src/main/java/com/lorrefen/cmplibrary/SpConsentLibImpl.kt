package com.lorrefen.cmplibrary

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import com.lorrefen.cmplibrary.model.ConsentAction
import com.lorrefen.cmplibrary.core.Either
import com.lorrefen.cmplibrary.creation.SpConfig
import com.lorrefen.cmplibrary.data.network.ConsentService
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.exposed.SPConsents
import com.lorrefen.cmplibrary.util.check
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout

/**
 * Asks the consent service off the main thread and calls the client back on the main thread:
 * onConsentReady and onSpFinished with the consents, or onError when the request fails or takes
 * longer than the config's messageTimeout; a message for the user goes through onUIReady first.
 */
internal class SpConsentLibImpl(
    private val activity: Activity,
    private val spClient: SpClient,
    private val spConfig: SpConfig,
    private val service: ConsentService = ConsentService(spConfig, activity)
) : SpConsentLib {

    private val scope = MainScope()

    /**
     * Shows the service's message while the user has not chosen (onUIReady; the choice ends it with
     * onAction, onUIFinished, onConsentReady and onSpFinished); afterwards answers with the consents.
     */
    override fun loadMessage() {
        if (!service.hasMessage()) return request { service.getMessage() }
        val message = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        listOf("Accept all" to true, "Reject all" to false).forEach { (label, accept) ->
            message.addView(Button(activity).apply {
                text = label
                setOnClickListener {
                    val consents = keepTcData(service.choose(accept))
                    spClient.onAction(message, object : ConsentAction {})
                    spClient.onUIFinished(message)
                    spClient.onConsentReady(consents)
                    spClient.onSpFinished(consents)
                }
            })
        }
        spClient.onUIReady(message)
    }

    override fun loadPrivacyManager(pmId: String, campaignType: CampaignType) {
        request { service.getPrivacyManager(pmId, campaignType) }
    }

    override fun showView(view: View) {
        activity.addContentView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun removeView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Cancels the pending requests; the client is not called back for them.
     */
    override fun dispose() {
        scope.cancel()
    }

    /**
     * Keeps the consents' TCF values in the default preferences under their IABTCF_ keys, where the
     * TCF has a CMP keep them for the SDKs that read them: numbers (such as IABTCF_gdprApplies) as
     * integers, the rest as strings.
     */
    private fun keepTcData(consents: SPConsents): SPConsents {
        val tcData = consents.gdpr?.consent?.tcData ?: return consents
        PreferenceManager.getDefaultSharedPreferences(activity).edit().apply {
            tcData.forEach { (key, value) -> if (value is Number) putInt(key, value.toInt()) else putString(key, value?.toString()) }
        }.apply()
        return consents
    }

    private fun request(call: () -> SPConsents) {
        scope.launch {
            val result = check {
                withTimeout(spConfig.messageTimeout) { runInterruptible(Dispatchers.IO) { call() } }
            }
            ensureActive()
            when (result) {
                is Either.Right -> {
                    keepTcData(result.r)
                    spClient.onConsentReady(result.r)
                    spClient.onSpFinished(result.r)
                }
                is Either.Left -> spClient.onError(result.t)
            }
        }
    }
}
