/*
 * Connects a native ad slot to a JavaScript ad engine running in a web view, and ties an OMSDK
 * measurement session to the slot's lifecycle. Commands are forwarded to a bridge interface. State
 * queries call named web view functions and parse the returned JSON strings into objects.
 * Slot-scoped event listeners are kept in a map so that initAdSlot, stopAdSlot and slot completion
 * can remove them. Background work runs in one coroutine scope on a cached thread pool, and
 * dispose cancels that scope.
 */
package tv.zenvotor.smartclientcore

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import com.google.gson.annotations.SerializedName
import com.iab.omid.library.smartcliptv.adsession.media.InteractionType
import com.iab.omid.library.smartcliptv.adsession.media.PlayerState
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.zenvotor.smartclientcore.bridge.EventListener
import tv.zenvotor.smartclientcore.bridge.toObject
import tv.zenvotor.smartclientcore.interfaces.AdBreak
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface
import tv.zenvotor.smartclientcore.interfaces.ElementSize
import tv.zenvotor.smartclientcore.interfaces.EnvironmentVars
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.interfaces.internal.InternalAdSlotAPIInterface
import tv.zenvotor.smartclientcore.utils.toURL
import tv.zenvotor.smartclientcore.SetupException as InitException

class AdSlotAPI(
    internal val webView: SCWebView,
    internal val facadeBase: FacadeBase,
    internal val config: GlobalConfig = GlobalConfig(),
    private val apiInterface: InternalAdSlotAPIInterface =
        webView.getBridge().getJsInterface<InternalAdSlotAPIInterface>()
) : AdSlotAPIInterface {

    /**
     * A cached pool creates threads on demand, so concurrent blocking bridge calls do not wait on
     * each other; the Main dispatcher is used only for OMSDK click reporting.
     */
    private val dispatcher = Executors.newCachedThreadPool().asCoroutineDispatcher()
    private val adSlotApiScope = CoroutineScope(dispatcher)

    /**
     * Holds one listener per event: registering the same event again overwrites the entry, and
     * cleanupSlotEventListeners removes only the listener stored here.
     */
    private val slotEventListenerIndices: MutableMap<EVENT, EventListener<AdEvent>> = mutableMapOf()

    /**
     * Stays null when OMSDK construction throws; every use below either checks for null or uses a
     * safe call.
     */
    internal var omsdk: OMSDK? = null

    init {
        // Catching Throwable means a failed OMSDK setup only disables measurement and does not
        // stop AdSlotAPI from being constructed.
        try {
            omsdk = OMSDK()
            if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) {
                Log.d(this::class.java.simpleName, "OMSDK initialized ${omsdk!!.getVersion()}")
            }
        } catch (e: Throwable) {
            if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) {
                Log.d(this::class.java.simpleName, "ERROR OMSDK: ${e.message}")
            }
        }
    }

    internal fun addSlotEventListener(event: EVENT, block: (AdEvent) -> Unit) {
        if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) {
            Log.d(this::class.java.simpleName, "adding slot listener $event")
        }
        // Registers the listener on the web view and keeps the returned handle so it can be
        // removed later by event.
        slotEventListenerIndices[event] = this.addEventListener(event, block)
    }

    private fun getAnnotationValue(event: EVENT): String {
        val field = event.declaringClass.getField(event.name)
        val annotation = field.getAnnotation(SerializedName::class.java) as SerializedName
        return annotation.value
    }

    internal fun cleanupSlotEventListeners() {
        // Each stored listener is removed from the web view first, and the map is cleared
        // afterwards. This keeps the map and the registered listeners in step.
        slotEventListenerIndices.entries.forEach {
            if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) {
                Log.d(
                    this::class.java.simpleName,
                    "OMSDK: removing slot listeners ${it.key} and ${it.value}"
                )
            }
            this.removeEventListener(event = it.key, listener = it.value)
        }
        slotEventListenerIndices.clear()
    }

    override fun addEventListener(
        event: EVENT,
        call: (AdEvent) -> Unit
    ): EventListener<AdEvent> = this.webView.addEventListener(
        getAnnotationValue(event),
        call
    )

    /**
     * The click is reported to OMSDK on the main thread before the bridge is asked for the URL. A
     * null bridge result gives a null URL.
     */
    override fun clickThrough(playerHandles: Boolean): Deferred<URL?> = adSlotApiScope.async {
        withContext(Dispatchers.Main.immediate) {
            omsdk?.mediaEvents?.adUserInteraction(InteractionType.CLICK)
        }
        this@AdSlotAPI.apiInterface.internal_clickThrough(playerHandles)?.toURL()
    }

    override fun companionClickThrough(
        companionId: String,
        playerHandles: Boolean
    ): Deferred<URL?> = adSlotApiScope.async {
        this@AdSlotAPI.apiInterface.internal_companionClickThrough(
            companionId,
            playerHandles
        )?.toURL()
    }

    override fun companionView(companionId: String) {
        this.apiInterface.companionView(companionId)
    }

    override suspend fun <T> initAdSlot(
        adBreak: AdBreak<T>,
        environmentVars: EnvironmentVars
    ) {
        // suspendCoroutine turns the background bridge call into a suspension. The continuation
        // must be resumed exactly once, by the launched body or by the completion handler.
        suspendCoroutine<Unit> { continuation ->
            if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) {
                Log.d(this::class.java.simpleName, "initAdSlot $adBreak and $environmentVars")
            }
            // The previous slot's OMID session and listeners are cleared first, so nothing from an
            // earlier ad break reacts to this one.
            this.stopOMIDSession()
            this.cleanupSlotEventListeners()
            if (adBreak.type == AdLinearityType.NON_LINEAR) {
                if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) {
                    Log.d(
                        this::class.java.simpleName,
                        "setup nonlinear with ${environmentVars.adContainer}"
                    )
                }
                // The non-linear listener is only registered when a container view was given;
                // otherwise no non-linear setup happens.
                environmentVars.adContainer?.let { setupNonlinear(it) }
            }
            // This flag records whether the launched body ever ran, so the completion handler does
            // not resume a second time.
            val started = AtomicBoolean(false)
            adSlotApiScope.launch {
                started.set(true)
                try {
                    val result = this@AdSlotAPI.apiInterface.internal_initAdSlot(
                        adBreak,
                        // the ad container view is not passed to the bridge
                        environmentVars.copy(adContainer = null)
                    )
                    if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) {
                        Log.d(this::class.java.simpleName, "initAdSlot $result")
                    }

                    // The literal "OK" signals success. Any other result is parsed as PluginError
                    // JSON and thrown as the aliased SetupException.
                    if (result == "OK") {
                        continuation.resume(Unit)
                    } else {
                        continuation.resumeWithException(
                            InitException(result.toString().toObject<PluginError>())
                        )
                    }
                } catch (e: Throwable) {
                    continuation.resumeWithException(e)
                }
            }.invokeOnCompletion { cause ->
                if (cause != null && !started.get()) {
                    // This is reached only if the job ended before its body started, for example
                    // when dispose cancelled the scope. In that case the cancellation cause is
                    // delivered to the caller.
                    continuation.resumeWithException(cause)
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupNonlinear(adContainer: ViewGroup) {
        // Setup waits until the JavaScript side reports a non-linear ad. setupNonlinearAd then
        // runs in the background with the container captured at init time.
        this.addSlotEventListener(EVENT.ON_NONLINEAR_DETECTED) {
            if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) {
                Log.d(this::class.java.simpleName, "non linear detected!")
            }
            adSlotApiScope.launch {
                setupNonlinearAd(this@AdSlotAPI, adContainer)
            }
        }
    }

    override val ad: Deferred<PublicAd?>
        get() = adSlotApiScope.async {
            // Each read of this property starts a new bridge call, and nothing is cached. A null
            // or empty result gives null; otherwise the string is parsed as JSON.
            val result = this@AdSlotAPI.webView.call<Any?>("getAd") ?: return@async null
            if (result.toString().isNotEmpty()) result.toString().toObject<PublicAd>() else null
        }

    internal val adBreak: Deferred<ParsedAdBreak?>
        get() = adSlotApiScope.async {
            val result = this@AdSlotAPI.webView.call<Any?>("getAdBreak") ?: return@async null
            if (result.toString().isNotEmpty()) result.toString().toObject<ParsedAdBreak>() else null
        }

    override val adSlot: Deferred<PublicAdSlot?>
        get() = adSlotApiScope.async {
            val result = this@AdSlotAPI.webView.call<Any?>("getAdSlot") ?: return@async null
            if (result.toString().isNotEmpty()) result.toString().toObject<PublicAdSlot>() else null
        }

    override val error: Deferred<AdError?>
        get() = adSlotApiScope.async {
            val result = this@AdSlotAPI.webView.call<Any?>("getAPIError") ?: return@async null
            if (result.toString().isNotEmpty()) result.toString().toObject<AdError>() else null
        }

    override val rawXML: Deferred<String?>
        get() = adSlotApiScope.async {
            val result = this@AdSlotAPI.webView.call<Any?>("getRawXML") ?: return@async null
            // The raw XML is returned unparsed; only null or an empty string map to null.
            if (result.toString().isNotEmpty()) result.toString() else null
        }

    override fun dispose() {
        // The scope is cancelled first, so pending async getters and init jobs end before the OMID
        // session and the bridge are shut down.
        this.adSlotApiScope.cancel()
        this.stopOMIDSession()
        this.apiInterface.dispose()
    }

    override fun iconClickThrough(
        iconProgram: String,
        playerHandles: Boolean
    ): Deferred<URL?> = adSlotApiScope.async {
        this@AdSlotAPI.apiInterface.internal_iconClickThrough(
            iconProgram,
            playerHandles
        )?.toURL()
    }

    override fun iconView(iconProgram: String) {
        this.apiInterface.iconView(iconProgram)
    }

    override fun pauseAd() {
        this.apiInterface.pauseAd()
    }

    override fun removeEventListener(
        event: EVENT,
        listener: EventListener<AdEvent>
    ) {
        this.webView.removeEventListeners(
            getAnnotationValue(event),
            listener
        )
    }

    override fun resize(size: ElementSize) {
        if (omsdk != null) {
            // Friendly obstructions are rebuilt from the facade's current list on every resize,
            // replacing all earlier registrations.
            val views = facadeBase.getFriendlyObstructions()
            val adSession = omsdk!!.adSession
            adSession.removeAllFriendlyObstructions()
            for (view in views) {
                adSession.addFriendlyObstruction(view.view, view.purpose, null)
            }
            // Only the exact string "fullScreen" reports FULLSCREEN; any other view mode,
            // including a null one, reports NORMAL.
            if (size.viewMode == "fullScreen") {
                omsdk!!.mediaEvents.playerStateChange(PlayerState.FULLSCREEN)
            } else {
                omsdk!!.mediaEvents.playerStateChange(PlayerState.NORMAL)
            }
        }
        // The size is forwarded to the bridge whether or not OMSDK is available.
        this.apiInterface.resize(size)
    }

    override fun resumeAd() {
        this.apiInterface.resumeAd()
    }

    override fun skipAd() {
        this.apiInterface.skipAd()
    }

    override fun startAdSlot() {
        if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) {
            Log.d(this::class.java.simpleName, "startAdSlot")
        }
        // OMID listeners are registered before the slot starts, so verification events fired
        // during the start are not missed.
        if (!config.adVerification.disabled) {
            startListenForOMID()
        }
        this.apiInterface.startAdSlot()
    }

    internal fun startListenForOMID() {
        // The check is repeated here so a direct call to this internal method also respects the
        // disabled setting.
        if (config.adVerification.disabled) {
            if (coreDebug) {
                Log.d("OMSDK", "didn't start to listen for OMID because adVerification is disabled")
            }
            return
        }
        if (omsdk != null) {
            // Verification detection starts OMID listening in the background. Skip, finish and
            // error events each end the session.
            addSlotEventListener(EVENT.ON_VERIFICATION_DETECTED) {
                adSlotApiScope.launch {
                    listenForOmid(this@AdSlotAPI)
                }
            }
            addSlotEventListener(EVENT.ON_AD_SKIPPED) {
                stopOMIDSession()
            }
            addSlotEventListener(EVENT.ON_AD_FINISHED) {
                stopOMIDSession()
            }
            addSlotEventListener(EVENT.ON_AD_ERROR) {
                stopOMIDSession()
            }
            // Slot completion also drops all slot listeners, including this one, so a finished
            // slot leaves no handlers registered.
            addSlotEventListener(EVENT.ON_AD_SLOT_COMPLETE) {
                if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) {
                    Log.d(this::class.java.simpleName, "ad slot finished")
                }
                this.cleanupSlotEventListeners()
                stopOMIDSession()
            }
        }
    }

    override fun stopAdSlot() {
        if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) {
            Log.d(this::class.java.simpleName, "stopAdSlot")
        }
        // The bridge is stopped before listeners are removed, so stop-time events can still reach
        // the slot listeners.
        this.apiInterface.stopAdSlot()
        this.cleanupSlotEventListeners()
        stopOMIDSession()
    }

    internal fun stopOMIDSession() {
        if (omsdk != null) {
            try {
                // stopSession is posted to the main looper and runs later, so this method returns
                // before the session is stopped. The catch covers only the posting, not errors
                // raised inside stopSession.
                Handler(Looper.getMainLooper()).post {
                    omsdk!!.stopSession(this)
                }
            } catch (e: IllegalStateException) {
                if (coreDebug && LOG_LEVEL.LIBRARY == LOG_LEVEL.JS) {
                    Log.d(this::class.java.simpleName, "OMSDK::stopSession session error: $e")
                }
            }
        }
    }

    override fun verificationNotExecuted(vendor: Any, reason: Any) {
        this.apiInterface.verificationNotExecuted(vendor, reason)
    }
}
