/*
 * Runs the Yieldlab header bidder as a single shared object. init enables it only when the config
 * supplies key values, and stores that name-to-id map. request builds a URL from all ids and
 * fetches it on an IO coroutine, and executeRequest parses the JSON array, derives each item's
 * payload and slot name, and queues the items. appendToAdCall later turns each unused queued item
 * into custom targeting on an ad request and marks it used. init must run before request, because
 * the URL and findMapByKeyId depend on idList, and the elements list is written on the IO
 * coroutine and read by appendToAdCall.
 */
package io.ixvalor.androidads.headerbidder.yieldlab

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.ixvalor.androidads.adslots.AdSizeConfig
import io.ixvalor.androidads.adslots.AdSlotManagerConfig
import io.ixvalor.androidads.consent.Purpose
import io.ixvalor.androidads.headerbidder.HeaderBidderWithConsent
import io.ixvalor.androidads.util.AdaUtil
import io.ixvalor.androidads.util.AndroidIdRetriever
import java.net.URL
import java.net.URLEncoder
import kotlin.io.readBytes
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

object Yieldlab : HeaderBidderWithConsent() {
    override val nameOfHeaderBidder = "Yieldlab"
    override val requiredVendor: Int? = null
    /**
     * Builds a new list of four purposes on each access.
     */
    override val requiredPurposes: List<Purpose>
        get() = mutableListOf(
            Purpose.BASIC_ADS,
            Purpose.MEASURE_AD_PERFORMANCE,
            Purpose.CREATE_A_PERSONALISED_ADS_PROFILE,
            Purpose.SELECT_PERSONALISED_ADS)

    /**
     * Maps a slot name to its Yieldlab id, and is null until init sets it.
     */
    private var idList: HashMap<String, String>? = null
    private var deviceType = 0
    private var addedToAdCall = false

    /**
     * Accumulates parsed responses across requests, and items are marked used rather than removed.
     */
    private val elements = ArrayList<YieldlabResponse>()
    private var consentString = ""

    private var netId: String = ""

    fun setNetId(netId: String) {
        this.netId = netId
    }

    /**
     * Blocks on network I/O, so request calls it on Dispatchers.IO. Any failure is logged, and the
     * finally block marks the answer as received and signals completion, even after the early
     * return below.
     */
    internal fun executeRequest(urlToRequest: String) {
        try {
            try {
                val url = URL(urlToRequest)
                val jsonUTF8 = url.readBytes()
                val json = String(jsonUTF8, Charsets.UTF_8)
                val type = object : TypeToken<List<YieldlabResponse>>() {}.type
                val gson = Gson()
                val list = gson.fromJson<List<YieldlabResponse>>(json, type)
                try {
                    for (item in list) {
                        var payload: String
                        payload = try {
                            // When ylp is non-empty and ylidc is 3 or 6, ylp is split on commas.
                            // For ylp "a,b,c", ylidc 3 gives "a,b" and ylidc 6 gives "c". Too few
                            // parts throw, which is caught for that item and yields an empty
                            // payload.
                            if ((item.ylp != "") and (item.ylidc=="3"||item.ylidc=="6")) {
                                var parts = item.ylp.split(",")
                                if(item.ylidc=="3") {
                                    parts[0] + "," + parts[1]
                                }else {
                                    parts[2]
                                }
                            } else {
                                ""
                            }
                        } catch (ex: Exception) {
                            Timber.e(ex)
                            ""
                        }
                        item.ylpb = payload
                        // Reverse lookup from the returned ylyp id to the configured slot name,
                        // giving an empty string when nothing matches.
                        item.yieldlabPos = findMapByKeyId(item.ylyp)
                    }
                }catch (ex: Exception){
                    // Returning here skips addAll, so no item of this response is queued, while
                    // the finally block still runs.
                    Timber.e(ex)
                    return
                }
                elements.addAll(list)
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
        finally {
            this.answerReceived = true
            requestFinished()
        }
    }

    /**
     * Scans idList values in iteration order and returns the first matching key, and it throws if
     * idList is null.
     */
    private fun findMapByKeyId(value: String): String {
        for (entry in idList!!) {
            if (entry.value == value) {
                return entry.key
            }
        }
        return ""
    }

    private fun getRequestUrl(): String {
        // Joins all configured ids with commas into the path, so ids 111 and 222 give yp/111,222.
        val paramYlId = idList?.values?.joinToString(",")
        val previewId = "ylid=6"

        // deviceType is 0 until init sets it to 4.
        var requestUrl = "https://ad.yieldlab.net/yp/$paramYlId?ts=${AdaUtil.getCorrelator()}&json=true&pvid=true&yl_rtb_ifa=${AndroidIdRetriever.androidId}&yl_rtb_devicetype=$deviceType&$previewId&yl_rtb_connectiontype=2"
        if (netId != "") {
            // Only the net ID value is percent-encoded before the fragment is appended.
            val encodedNetId = URLEncoder.encode(netId, Charsets.UTF_8.name())
            requestUrl += "&ids=netid.de:$encodedNetId"
        }
        return requestUrl
    }

    /**
     * An item whose yieldlabPos is null yields an empty map. An empty-string position from a
     * failed lookup is not null, so its six values are still sent.
     */
    private fun yieldlabResponseToMap(data: YieldlabResponse): MutableMap<String,String> {
        val keyVal = HashMap<String,String>()

        data.yieldlabPos?.let {
            keyVal["ylyp"] = data.ylyp
            keyVal["ylidc"] = data.ylidc
            keyVal["ylpac"] = data.ylpac
            keyVal["ylpb"] = data.ylpb
            keyVal["yladc"] = data.yladc
            keyVal["ylsz"] = data.ylsz
        }

        return keyVal
    }

    /**
     * Each queued item is applied at most once because used is set before mapping. addedToAdCall
     * becomes true whenever the queue is non-empty, even if every item was used earlier.
     */
    override fun appendToAdCall(builder: AdManagerAdRequest.Builder, adSizeConfigs: ArrayList<AdSizeConfig>) {
        if (elements.size > 0) {
            elements.forEach {
                if(!it.used) {
                    it.used = true
                    val mappedData = yieldlabResponseToMap(it)
                    mappedData.forEach {
                        Timber.i("append to adcall. key: ${it.key} value: ${it.value}")
                        builder.addCustomTargeting(it.key, it.value)
                    }
                }
            }
            addedToAdCall = true
        } else {
            addedToAdCall = false
            Timber.i("Yieldlab elements list is empty - nothing to append")
        }
    }

    /**
     * An empty key-value map deactivates the bidder and leaves idList and deviceType unchanged.
     */
    override fun init(config: AdSlotManagerConfig) {
        if(config.yieldlabKeyValues.size == 0){
            active = false
            return
        }else{
            active = true
        }
        idList = config.yieldlabKeyValues
        deviceType = 4
    }

    override fun request() {
        val requestUrl = getRequestUrl()
        // Creates a new scope per call, so the fetch is not tied to the caller's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            executeRequest(requestUrl)
        }
    }

    /**
     * A null consent string keeps the previously stored value.
     */
    override fun onConsentStringReceived(consentString : String?){
        if( consentString!=null) {
            this.consentString = consentString
        }
    }
}
