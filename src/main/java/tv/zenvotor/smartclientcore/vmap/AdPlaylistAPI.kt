package tv.zenvotor.smartclientcore.vmap

import android.util.Log
import com.google.gson.annotations.SerializedName
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import tv.zenvotor.smartclientcore.AdSlotAPI
import tv.zenvotor.smartclientcore.SetupException as InitException
import tv.zenvotor.smartclientcore.LOG_LEVEL
import tv.zenvotor.smartclientcore.PluginError
import tv.zenvotor.smartclientcore.SCWebView
import tv.zenvotor.smartclientcore.bridge.EventListener
import tv.zenvotor.smartclientcore.bridge.toObject
import tv.zenvotor.smartclientcore.coreDebug
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.vmap.interfaces.AdBreakPositionSetup
import tv.zenvotor.smartclientcore.vmap.interfaces.AdPlaylistAPIInterface
import tv.zenvotor.smartclientcore.vmap.interfaces.InternalAdPlaylistAPIInterface
import tv.zenvotor.smartclientcore.vmap.interfaces.VASTMacros

/**
 * A simplified interface that allows initializing, starting and stopping ad playlists.
 */
public class AdPlaylistAPI(
    internal val webView: SCWebView,
    private val adSlotAPI: AdSlotAPI,
    private val apiInterface: InternalAdPlaylistAPIInterface =
        webView.getBridge().getJsInterface<InternalAdPlaylistAPIInterface>()
) : AdPlaylistAPIInterface {

    /**
     * One listener per event, kept so that cleanupEventListeners can remove them. A second
     * registration for the same event replaces the stored entry.
     */
    private val eventListenerIndices = mutableMapOf<EVENT, EventListener<AdEvent>>()
    private val slotEventListenerIndices =
        mutableMapOf<tv.zenvotor.smartclientcore.EVENT, EventListener<AdEvent>>()

    // Library-level messages; only printed when the level is JS
    private fun logLibrary(tag: String, message: () -> String) {
        val level = LOG_LEVEL.LIBRARY
        if (coreDebug && level == LOG_LEVEL.JS) {
            Log.d(tag, message())
        }
    }

    private fun cleanupEventListeners() {
        eventListenerIndices.forEach { entry ->
            logLibrary(javaClass.simpleName) { "OMSDK: removing vmap listeners ${entry.key} and ${entry.value}" }
            removeEventListener(entry.key, entry.value)
        }
        eventListenerIndices.clear()
        slotEventListenerIndices.forEach { entry ->
            logLibrary(javaClass.simpleName) { "OMSDK: removing vmap slot listeners ${entry.key} and ${entry.value}" }
            adSlotAPI.removeEventListener(entry.key, entry.value)
        }
        slotEventListenerIndices.clear()
    }

    private fun getAnnotationValue(event: EVENT): String {
        return event.declaringClass
            .getField(event.name)
            .getAnnotation(SerializedName::class.java)
            .value
    }

    /**
     * Adds a listener for the given ad playlist event.
     */
    override fun addEventListener(event: EVENT, call: (AdEvent) -> Unit): EventListener<AdEvent> {
        logLibrary(javaClass.simpleName) { "addEventListener, $event" }
        return webView.addEventListener(getAnnotationValue(event), call)
    }

    /**
     * Initializes the ad playlist.
     * Stops any running OMID session and removes the listeners of a previous ad playlist.
     *
     * @param playlistSpecs infos on the ad break(s) to play
     * @param vastMacros macros to be included in ad tags
     * @return once the ad playlist has been initialized
     *
     * @throws InitException in case of an error
     */
    @Throws(InitException::class)
    override suspend fun initAdPlaylist(
        playlistSpecs: AdBreakPositionSetup,
        vastMacros: VASTMacros
    ): Unit =
        suspendCoroutine { continuation ->
            adSlotAPI.stopOMIDSession()
            // Drops the listeners of a previous playlist before new ones are added. The maps hold
            // one listener per event, so overwriting an entry would leave the old listener
            // registered and unreachable.
            cleanupEventListeners()
            // The block returns right away. The caller stays suspended until this coroutine
            // resumes the continuation, either with Unit on "OK" or with an InitException.
            GlobalScope.launch {
                try {
                    val result = apiInterface.internal_initAdPlaylist(playlistSpecs, vastMacros)
                    logLibrary(this.javaClass.simpleName) { "initAdPlaylist $result" }
                    when (result) {
                        "OK" -> {
                            continuation.resume(Unit)
                        }
                        else -> {
                            // Any result other than "OK" is treated as PluginError JSON.
                            val json = result.toString()
                            val error = json.toObject<PluginError>()
                            continuation.resumeWithException(InitException(error))
                        }
                    }
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            }
            slotEventListenerIndices[tv.zenvotor.smartclientcore.EVENT.ON_AD_SLOT_START] =
                adSlotAPI.addEventListener(
                    tv.zenvotor.smartclientcore.EVENT.ON_AD_SLOT_START
                ) {
                    if (coreDebug) {
                        Log.d("OMSDK", "OMSDK: ON_AD_SLOT_START, start listen for Verifications (didListen? $omidListenStarted)")
                    }
                    // Starts OMID listening once per slot. It stays skipped after startAdPlaylist
                    // has already started it, until ON_AD_SLOT_FINISHED resets the flag.
                    if (!omidListenStarted) {
                        adSlotAPI.startListenForOMID()
                    }
                    omidListenStarted = true
                }
            slotEventListenerIndices[tv.zenvotor.smartclientcore.EVENT.ON_AD_SLOT_FINISHED] =
                adSlotAPI.addEventListener(
                    tv.zenvotor.smartclientcore.EVENT.ON_AD_SLOT_FINISHED
                ) {
                    omidListenStarted = false
                    if (coreDebug) {
                        Log.d("OMSDK", "OMSDK: ON_AD_SLOT_FINISHED, stop listen for Verifications")
                    }
                }
            // When the playlist completes, every listener added here is removed, including this
            // one.
            eventListenerIndices[EVENT.ON_AD_PLAYLIST_COMPLETE] =
                addEventListener(EVENT.ON_AD_PLAYLIST_COMPLETE) { cleanupEventListeners() }
        }

    /**
     * True while OMID listening is active for the current slot. It is set by startAdPlaylist or
     * ON_AD_SLOT_START and cleared by ON_AD_SLOT_FINISHED.
     */
    private var omidListenStarted = false

    /**
     * Starts the ad playlist previously set up with [initAdPlaylist].
     */
    override fun startAdPlaylist() {
        if (!omidListenStarted) {
            adSlotAPI.startListenForOMID()
        }
        omidListenStarted = true
        return apiInterface.startAdPlaylist()
    }

    /**
     * Stops the playlist.
     */
    override fun stopAdPlaylist() {
        apiInterface.stopAdPlaylist()
        adSlotAPI.cleanupSlotEventListeners()
        adSlotAPI.stopOMIDSession()
    }

    /**
     * Returns the VMAP error reported by the web view, if there is any.
     *
     * @return only in case of an error
     */
    @Throws(InterruptedException::class)
    override fun getError(): PluginError? =
        runBlocking {
                // The web view call runs on the main thread while runBlocking holds the calling
                // thread. It must therefore be called off the main thread, or the posted call can
                // never run.
                async(Dispatchers.Main) {
                        return@async (webView.call<Any?>("getVMAPError") as String?).let {
                            // Both a null and an empty string mean that no error is reported.
                            if (it.isNullOrEmpty()) return@let null
                            return@let it.toObject<PluginError>()
                        }
                    }
                    .await()
            }
            .let {
                return@let it
            }

    /**
     * Returns the raw VMAP held by the web view.
     *
     * @return only if it is not empty
     */
    @Throws(InterruptedException::class)
    override fun getRawVMAP(): String? =
        runBlocking {
                async(Dispatchers.Main) {
                        return@async (webView.call<Any?>("getRawVMAP") as String?).let {
                            // A null or empty VMAP is returned as null.
                            if (it.isNullOrEmpty()) return@let null
                            return@let it
                        }
                    }
                    .await()
            }
            .let {
                return@let it
            }

    /**
     * Removes an event listener
     *
     * @param [event] event name
     * @param [listener] event listener
     */
    override fun removeEventListener(event: EVENT, listener: EventListener<AdEvent>) =
        webView.removeEventListeners(getAnnotationValue(event), listener)
}

/** Ad playlist events; each name is the event's name on the JavaScript side, made as for the root EVENT. */
enum class EVENT {
    @SerializedName("onAdPlaylistComplete") ON_AD_PLAYLIST_COMPLETE,
}
