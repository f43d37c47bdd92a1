/*
 * Receives tracking events and forwards the Nielsen ones to a lazily created AppSdk. Load events
 * become metadata, play events start playback with a URL, position events move the playhead, and
 * end and stop events close the session. Nothing is sent while TrackingManager.trackingEnabled is
 * false. The SDK is built on the first event that needs it, and the debug flag picks the app id
 * prefix and adds a debug configuration key.
 */
package tracking.nielsen

import android.util.Pair
import analytics.TrackListener
import analytics.context
import analytics.TrackingManager
import analytics.TrackingSetupProperties
import analytics2.NielsenEndEvent
import analytics2.NielsenLoadEvent
import analytics2.NielsenPlayEvent
import analytics2.NielsenPositionEvent
import analytics2.NielsenStopEvent
import app.tracking.TrackEvent
import com.nielsen.app.sdk.AppSdk
import org.json.JSONObject
import rtl2.whitelabel.core.getFeaturesConfig
import rtl2.whitelabel.core.utils.logd
import rtl2.whitelabel.core.utils.loge

class NielsenTracker(trackingSetupProperties: TrackingSetupProperties) : TrackListener {

    /**
     * Created on first access through getSdk, so the features config and setup properties are read
     * only then, and later calls reuse the same instance.
     */
    private val sdk : AppSdk by lazy {
        var appIdPrefix = "P"
        if (trackingSetupProperties.isDebug) {
            appIdPrefix = "T"
        }
        val configuration = JSONObject()
        configuration.put("appid", "$appIdPrefix${getFeaturesConfig().nielsenAppId}")
        configuration.put("sfcode", "eu")
        configuration.put("appname", "loveisland")
        configuration.put("appversion", trackingSetupProperties.appName)
        if (trackingSetupProperties.isDebug) {
            configuration.put("nol_devDebug", "DEBUG")
        }
        AppSdk(context, configuration) { timestamp, errorCode, message ->
            logSdkEvent(timestamp, errorCode, message)
        }
    }

    override fun onTrackEvent(action: TrackEvent?) {
        if (!TrackingManager.trackingEnabled) {
            return
        }
        // Params map keys to pairs whose second element is the string value; a null event gives an
        // empty map and matches no branch.
        val params: Map<String, Pair<Int, String>> = action?.params ?: HashMap()
        when (action?.key) {
            NielsenLoadEvent -> {
                val param = NielsenParams()
                        .setId(params["id"]?.second)
                        .setCBin(params["c_bin"]?.second)
                        .setProgram(params["flavor"]?.second)
                        .setTitle(params["title"]?.second)
                        .setDuration(params["duration"]?.second)
                        .setIsEpisode(params["isEpisode"]?.second)
                        .setFormatId(params["formatId"]?.second)
                        .setDate(params["date"]?.second)
                        .setPart(params["part"]?.second)
                loadMetadata2(param)
            }
            NielsenPlayEvent -> playMedia(params["flavor"]?.second, params["url"]?.second)
            // A missing position reaches setPlayheadPosition2 as null and is sent as 0.
            NielsenPositionEvent -> setPlayheadPosition2(params["position"]?.second?.toLong())
            NielsenEndEvent -> endSession()
            NielsenStopEvent -> stopSession()
        }
    }

    private fun playMedia(channelName: String?, url: String?) {
        // Without a URL nothing is sent; a missing channel name is sent as an empty string.
        url?.let {
            val nielsenParam = JSONObject()
            nielsenParam.put("channelName", channelName ?: "")
            nielsenParam.put("mediaURL", it)

            getSdk().play(nielsenParam)
        }
    }

    @JvmName("requireSdk")
    private fun getSdk(): AppSdk {
        return sdk
    }

    private fun setPlayheadPosition2(position : Long?) {
        // Errors thrown by the SDK call are logged rather than passed on to the event handler.
        try {
            getSdk().setPlayheadPosition(position ?: 0L)
        }
        catch (t: Throwable) {
            loge("Nielsen error setting play head position: ", t)
        }
    }

    private fun endSession () {
        getSdk().end()
    }

    private fun stopSession () {
        getSdk().stop()
    }

    /**
     * Public, so callers can push metadata directly without the trackingEnabled check in
     * onTrackEvent.
     */
    fun loadMetadata2(nielsenParams: NielsenParams) {
        getSdk().loadMetadata(nielsenParams.toJson())
    }

    private fun logSdkEvent(timestamp: Long, errorCode: Int, message : String) {
        logd(message)
    }
}
