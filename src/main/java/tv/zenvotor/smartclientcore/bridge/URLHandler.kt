/*
 * Performs a GET for a URL given by JavaScript and returns the body wrapped in a Response
 * serialized to JSON. Bodies with status 400 to 599 go into the error field and all others into
 * xml. An SSL peer verification failure also becomes an error Response, while other IOExceptions
 * reach the caller.
 */
package tv.zenvotor.smartclientcore.bridge

import android.util.Log
import android.webkit.JavascriptInterface
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.SSLPeerUnverifiedException
import tv.zenvotor.smartclientcore.LOG_LEVEL
import tv.zenvotor.smartclientcore.coreDebug

public class URLHandler {
    @Throws(IOException::class)
    @JavascriptInterface
    public fun get(url: String): String {
        val level = LOG_LEVEL.LIBRARY
        if (coreDebug && level == LOG_LEVEL.JS) {
            Log.d("AndroidURLHandler", "fetching $url")
        }
        // The connection is wrapped so Firebase Performance records it; the cast fails for URLs
        // whose connection is not HTTP.
        val connection: HttpURLConnection = (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection).apply {
            requestMethod = "GET"
            doOutput = false
            useCaches = false
            instanceFollowRedirects = true
        }

        return try {
            // Reading responseCode sends the request, and 4xx/5xx bodies must come from
            // errorStream because inputStream throws for them.
            val isError = connection.responseCode in 400..599
            if(isError) {
                // errorStream can be null when there is no body, which yields an empty error
                // string.
                val xml = connection.errorStream?.bufferedReader()?.use { it.readText() } ?: ""
                if (coreDebug) {
                    Log.d("AndroidURLHandler", "response was between 400 and 599 and got $xml")
                }
                Response(error = xml).toJSON()
            } else {
                val xml = connection.inputStream.bufferedReader().use { it.readText() }
                if (coreDebug) {
                    Log.d("AndroidURLHandler", "response was ok ${connection.responseCode}")
                }
                Response(xml = xml).toJSON()
            }
        } catch(e: SSLPeerUnverifiedException) {
            Response(error = e.message).toJSON()
        }
    }

    public companion object {
        public const val BRIDGE_NAME: String = "AndroidUrlHandler"
    }
}
