/*
 * Looks up content categories for the current content URL and adds their codes to ad calls as ctc
 * targeting. setContentUrl stores a new URL and keeps the old one in previousUrl. Request fetches
 * only when url differs from previousUrl: it reads a JSON file named by the URL's SHA-256 hash on
 * the IO dispatcher and parses it with Gson. Whether the fetch works or throws, execute sets
 * answerReceived and calls requestFinished; on failure response stays null and nothing is
 * appended.
 */
package io.ixvalor.androidads.headerbidder.contextual

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.gson.Gson
import io.ixvalor.androidads.adslots.AdSizeConfig
import io.ixvalor.androidads.adslots.AdSlotManagerConfig
import io.ixvalor.androidads.headerbidder.HeaderBidder
import io.ixvalor.androidads.util.ContentUrlReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.net.URL
import java.security.MessageDigest

object Contextual : HeaderBidder(), ContentUrlReceiver {
    private var response: ContextualResponse? = null
    private var url: String = ""
    private var previousUrl = "not set"


    private fun execute() {
        try {
            val requestUrlString: String = getRequestUrl()
            val url = URL(requestUrlString)
            // readText blocks on the network, which is why execute runs on an IO coroutine.
            val json = url.readText()
            response = Gson().fromJson(json, ContextualResponse::class.java)

            Timber.i(json)
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            // In finally, so success and failure both end the request.
            answerReceived = true
            requestFinished()
        }
    }

    private fun getRequestUrl(): String {
        val api = "https://static.adservice.example/context"
        val md: MessageDigest = MessageDigest.getInstance("SHA-256")
        md.reset()

        val buffer: ByteArray = url.toByteArray()
        val digest: ByteArray = md.digest(buffer)

        val hexString = StringBuilder(2 * digest.size)

        for (i in digest.indices) {
            // Each byte is written as two lowercase hex digits, so the 32-byte digest gives a
            // 64-character name.
            hexString.append(String.format("%02x", (digest[i].toInt() and 0xff).toByte()))
        }

        // The request goes to the hex SHA-256 digest of the content URL.
        val urlHash = hexString.toString()

        return "$api/url/${urlHash}.json"
    }

    override fun appendToAdCall(
        builder: AdManagerAdRequest.Builder,
        adSizeConfigs: ArrayList<AdSizeConfig>
    ) {
        response?.let {
            val categories = it.categories
            if (categories.size > 0) {
                // Only the part of each code before its first dash is sent, e.g. codes IAB1-2 and
                // IAB9 give ctc=IAB1,IAB9.
                builder.addCustomTargeting("ctc",
                    categories.map { cat -> cat.code.split("-")[0] }.joinToString(","))
            }

        }
    }

    override fun init(config: AdSlotManagerConfig) {
        active = true
        setContentUrl(config.contentUrl)
    }

    override val nameOfHeaderBidder: String
        get() = "Contextual"

    override fun request() {
        // previousUrl starts as a value no real URL matches, so the first request fetches;
        // repeating a URL does not.
        if (url != previousUrl) {
            previousUrl = url
            // Cleared before the fetch so old categories are not appended while the new URL loads.
            response = null
            CoroutineScope(Dispatchers.IO).launch {
                execute()
            }
        } else {
            // Nothing to fetch, so this request is over at once.
            requestFinished()
        }
    }

    override fun setContentUrl(url: String) {
        // Empty URLs are ignored and the last URL is kept.
        if (url != "") {
            // If the new URL equals the current one, previousUrl then matches it and request skips
            // the fetch.
            previousUrl = this.url
            this.url = url
        }
    }

}
