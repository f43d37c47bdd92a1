/*
 * Posts one JSON acceptance message to a fixed endpoint, with the stored consent string, the
 * domain and the Android ID in the query. As a PurposeListener it requires no purposes or vendor
 * and only keeps the consent string it receives, which must arrive before request to be sent.
 */
package io.ixvalor.androidads.netid

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import io.ixvalor.androidads.consent.Purpose
import io.ixvalor.androidads.consent.PurposeListener
import io.ixvalor.androidads.util.AdaNetworkClient
import io.ixvalor.androidads.util.AndroidIdRetriever
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.nio.charset.Charset
import java.util.ArrayList

object AdaNetId : PurposeListener {
    private var submitted: Boolean = false
    var consentString: String = ""

    fun request(
        domain: String,
        interaction: String,
        appId: String,
        netId: String,
        url: String) {
        if (submitted) {
            return
        }
        // Set before the network call, so any later request is skipped even while the first is in
        // flight or after it fails; setSubmitted(false) permits another.
        submitted = true
        val requestUrl = "https://tracker.example/netid?gdpr_consent=$consentString&gdpr=1&domain=$domain&device_id=${AndroidIdRetriever.androidId}"
        val json = JSONObject()
        try {
            json.put("message", "ACCEPT")
            json.put("interaction", interaction)
            json.put("appid", appId)
            json.put("tpid", netId)
            json.put("url", url)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val requestBody = json.toString()

        val responseListener = Response.Listener<String> { response ->
            val str = response.toString()
            Timber.i("netid response: $str")
        }
        val errorListener = Response.ErrorListener { error ->
            Timber.e("NetId Error", "error => $error")
        }

        val stringReq = object : StringRequest(Method.POST, requestUrl,
            responseListener, errorListener) {

            // By default Volley builds the body from getParams; this override sends the JSON text
            // instead, encoded in the platform default charset.
            override fun getBody(): ByteArray {
                return requestBody.toByteArray(Charset.defaultCharset())
            }
        }

        AdaNetworkClient.doStringRequest(stringReq)
    }

    override val requiredPurposes: List<Purpose>
        get() = ArrayList()

    override val requiredVendor: Int?
        get() = null

    fun getSubmitted(): Boolean {
        return submitted
    }

    /**
     * A null consent string is ignored, so the previous value is kept.
     */
    override fun onConsentStringReceived(consentString: String?) {
        if (consentString != null) {
            this.consentString = consentString
        }
    }

    override fun onPurposeReceived(received: Boolean) {}

    fun setSubmitted(submitted: Boolean) {
        this.submitted = submitted
    }
}
