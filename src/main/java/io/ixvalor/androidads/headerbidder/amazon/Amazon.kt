/*
 * Registers the Amazon ad SDK once init has supplied a context, app id and slot id, then on each
 * request asks it for one 300x250 bid on a background coroutine. The SDK answers through onSuccess
 * or onFailure, which store or clear the response, set answerReceived and call requestFinished.
 * appendToAdCall copies the stored response's custom parameters onto the ad manager request as
 * targeting. After a response has been appended, the next request drops it before loading again.
 * Request does nothing until init has run with all three values present.
 */
package io.ixvalor.androidads.headerbidder.amazon

import android.annotation.SuppressLint
import android.content.Context
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.MRAIDPolicy
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import io.ixvalor.androidads.adslots.AdSizeConfig
import io.ixvalor.androidads.adslots.AdSlotManagerConfig
import io.ixvalor.androidads.headerbidder.HeaderBidder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
object Amazon : HeaderBidder(), DTBAdCallback {
    private var currentInstance: DTBAdRequest? = null
    /**
     * Latest successful bid; onFailure clears it, and so does a request made after it was
     * appended.
     */
    private var currentResponse: DTBAdResponse? = null
    private var currentContext: Context? = null
    /**
     * Set by appendToAdCall and reset by onSuccess, so one response is appended to at most one
     * round of ad calls.
     */
    private var hasBeenAppended = false
    private var appId = ""
    private var slotId = ""
    private var initialized = false
    private var testMode = false

    private fun load() {
        val context = currentContext
        // With any value missing, initialized stays false and every later request returns at once.
        if (context == null || appId == "" || slotId == "") {
            return;
        }

        initialized = true
        active = true

        AdRegistration.getInstance(appId, context)
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
        AdRegistration.enableTesting(testMode)
        AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_YES)
    }

    private fun loadAmazon() {
        try {
            val x = DTBAdRequest()
            currentInstance = x

            val adSize = DTBAdSize(300, 250, slotId);

            x.setSizes(adSize)
            // This object is the callback, so the result arrives in onSuccess or onFailure.
            x.loadAd(this)
        } catch (exception: Exception) {
            // When setup or loadAd throws, this catch sets answerReceived and calls
            // requestFinished itself, as the callbacks otherwise would.
            Timber.e(exception)

            answerReceived = true
            requestFinished()
        }
    }

    override fun appendToAdCall(
        builder: AdManagerAdRequest.Builder,
        adSizeConfigs: ArrayList<AdSizeConfig>
    ) {
        currentResponse?.let {
            hasBeenAppended = true

            val response = it.defaultDisplayAdsRequestCustomParams

            // Only the first value of each list becomes targeting, e.g. a key with values [a, b]
            // is added as key=a.
            for ((key, value) in response) {
                Timber.i("append to adcall key: %s - value: %s", "$key", "${value[0]}")
                builder.addCustomTargeting("$key", "${value[0]}")
            }
        }
    }

    override fun init(config: AdSlotManagerConfig) {
        currentContext = config.context
        appId = config.amazonAppId
        slotId = config.amazonSlotId
        testMode = config.testMode
        load()
    }

    override val nameOfHeaderBidder: String
        get() = "Amazon"

    override fun onFailure(adError: AdError) {
        answerReceived = true
        currentResponse = null
        requestFinished()
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        answerReceived = true
        hasBeenAppended = false
        currentResponse = dtbAdResponse
        requestFinished()
    }

    override fun request() {
        if (!initialized) {
            return
        }
        // An appended response is cleared here; one not yet appended stays until a callback
        // replaces it.
        if (hasBeenAppended) {
            currentResponse = null
        }

        // Each request launches on a new scope on the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            loadAmazon()
        }
    }

}
