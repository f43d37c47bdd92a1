/*
 * Reads the current ad from the web view as JSON and keeps the verifications allowed by the
 * configured vendor whitelist. If any remain, it starts an OMID session for that ad. The steps run
 * in order: session setup on the main thread, then listener setup, then reading the ad break, then
 * session start on the main thread. An IllegalStateException in either stage is only logged in
 * debug builds. Any other exception leaves the function.
 */
package tv.zenvotor.smartclientcore

import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.zenvotor.smartclientcore.bridge.UriAdapter
import java.lang.reflect.Modifier

internal suspend fun CoroutineScope.listenForOmid(api: AdSlotAPI) {
    val currentAd = api.webView.call<Any?>("getAd").toString().let { json ->
        if (json.isNotEmpty()) {
            runCatching {
                Gson().newBuilder()
                    .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.VOLATILE)
                    .registerTypeAdapter(Uri::class.java, UriAdapter)
                    .create().fromJson(json, PublicAd::class.java)
            }.let { result ->
                if (result.exceptionOrNull() != null) throw RuntimeException("Failed to parse JSON: $json")
                result.getOrNull() as PublicAd?
            }
        } else {
            null
        }
    }

    val verifications = try {
        currentAd?.verifications?.filter {
            val vendorWhitelist = api.config.adVerification.vendorWhitelist
            // A null or empty whitelist keeps every vendor; a whitelist of ["a"] keeps only
            // entries whose vendor is "a".
            if (!vendorWhitelist.isNullOrEmpty()) {
                it.vendor in vendorWhitelist
            } else {
                true
            }
        }?.map {
            // A malformed script URL throws here, and the catch below turns that into a null list,
            // so no session is created.
            it.verificationScriptResource
        }
    } catch (t: Throwable) {
        t.message?.let { Log.e(this.javaClass.simpleName, it) }
        null
    }

    if (coreDebug) Log.d("OMSDK", "currentAd Type detected: ${currentAd?.type}, verifications present: $verifications")
    // With no ad or no surviving verification, nothing is set up.
    if (verifications.isNullOrEmpty() || currentAd == null) return

    if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) {
        Log.d(this@listenForOmid.javaClass.simpleName, "verifications were not empty $verifications")
    }

    try {
        withContext(Dispatchers.Main.immediate) {
            api.setupOmidSession(verifications, currentAd)
        }
    } catch (exc: IllegalStateException) {
        if (coreDebug) Log.d("OMSDK", "OMSDK::setupSession error: $exc")
    }

    try {
        // Requires api.omsdk to be non-null here; a NullPointerException is not caught by this
        // handler.
        api.omsdk!!.setupListeners(api, api.facadeBase, currentAd)

        // The ad break is parsed the same way as the ad, and empty text gives null, which is
        // passed on to startSession.
        val parsedAdBreak = api.webView.call<Any?>("getAdBreak").toString().let { json ->
            if (json.isNotEmpty()) {
                runCatching {
                    Gson().newBuilder()
                        .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.VOLATILE)
                        .registerTypeAdapter(Uri::class.java, UriAdapter).create()
                        .fromJson(json, ParsedAdBreak::class.java)
                }.let { result ->
                    if (result.exceptionOrNull() != null) throw RuntimeException("Failed to parse JSON: $json")
                    result.getOrNull() as ParsedAdBreak?
                }
            } else {
                null
            }
        }

        withContext(Dispatchers.Main.immediate) {
            if (coreDebug) Log.d("OMSDK", "starting OMID Session")
            api.omsdk!!.startSession(api.facadeBase, currentAd, parsedAdBreak)
        }
    } catch (exc: IllegalStateException) {
        if (coreDebug) Log.d("OMSDK", "OMSDK::startSession error: $exc")
    }
}
