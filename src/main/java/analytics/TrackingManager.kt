package analytics

import android.app.Application
import app.analytics.BranchTracker
import app.analytics.FirebaseTracker
import app.analytics.GaTracker
import app.analytics.ProxyTracker
import app.tracking.ListTrackEvent
import app.tracking.TrackEvent
import consent.TrackerFilter
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.json.JSONException
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.loge
import tracking.nielsen.NielsenTracker
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/**
 * Queues tracking events and hands them one at a time to the registered listeners,
 * or to the proxy if one is set, on a single-threaded dispatcher.
 */
object TrackingManager : TrackListener, CoroutineScope {

    // Whether the user has enabled tracking
    var trackingEnabled = false

    private var ready = true

    /**
     * When set, the proxy gets every event and the registered listeners get none.
     */
    private var proxy: TrackListener? = null

    val listeners = ArrayList<TrackListener>()

    private val job: CompletableJob = Job()
    private val dispatcher: ExecutorCoroutineDispatcher
    /**
     * A single thread, so queued events are processed strictly one after another.
     */
    private val executor: ExecutorService = Executors.newScheduledThreadPool(1)

    /**
     * Context of this scope.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcher + job


    @Throws(JSONException::class)
    private fun dispatch(action: TrackEvent) {
        // Iterates a copy, so a listener added meanwhile takes effect from the next event.
        val temp = ArrayList(listeners)

        if (proxy != null) {
            if (proxy != null) {
                proxy!!.onTrackEvent(action)
            }
        } else {
            for (it in temp) {
                // With no eventClasses every listener gets the event. Otherwise only listeners
                // whose exact runtime class is listed get it; subclasses do not match.
                if (action.eventClasses == null) {
                    it.onTrackEvent(action)
                } else {
                    if (action.eventClasses!!.contains(it.javaClass)) {
                        it.onTrackEvent(action)
                    }
                }
            }
        }
        //Mark that processing is done
        busy.set(false)
        //Try to get next event out of the queue
        processQueue()
    }

    /**
     * Takes the next tracking event out of the queue and dispatches it,
     * unless an event is already being processed.
     */
    private fun processQueue() {
        try {
            // Re-entry guard: while one event is dispatched, new ones wait in the queue.
            if (busy.get()) {
                return
            }
            //If we have nothing
            if (queue.isEmpty()) {
                busy.set(false)
                return
            }
            val action = queue.poll()
            if (action != null) {
                //Mark that we're processing
                busy.set(true)
                dispatch(action)
            } else {
                //Mark that processing is done
                busy.set(false)
            }
        } catch (e: Throwable) {
            // Exceptions from listeners end here. They are logged, not rethrown to the caller, and
            // the queue is freed for the next event.
            loge("Tracking syncing failed", e)
            busy.set(false)
        }
    }

    private val queue = ConcurrentLinkedQueue<TrackEvent>()
    private val busy = AtomicBoolean(false)

    /**
     * Queues a new event on the tracking dispatcher once consent has been shown.
     */
    override fun onTrackEvent(action: TrackEvent?) {
        // Null events are ignored. Events sent before the consent screen has been shown are
        // dropped, not deferred.
        action?.let { it ->
            if (!PreferencesManager.consentShown) {
                return
            }

            // Queueing and processing run on the single executor thread, not the caller's.
            launch {
                loge("REPORTING TRIGGERED ON: " + Thread.currentThread().name)

                // Remember that the install has been tracked
                if (it is ListTrackEvent) {
                    // Set when the event reaches the executor, not when onTrackEvent is called.
                    PreferencesManager.setTrackedInstall(true)
                }

                //Adds event into queue
                queue.add(it)

                //Tries to process it
                processQueue()
            }
        }
    }

    /**
     * Listeners receive each event in the order they are added here. featuresConfig is read from
     * TrackingInit, so setup there must have run first.
     */
    fun initialize(
        application: Application,
        setupProperties: TrackingSetupProperties,
        trackAppStart: Boolean
    ) {

        val firebaseTracker = FirebaseTracker(application)
        addListener(firebaseTracker)

        val gaTracker = GaTracker(application, setupProperties.partnerId)
        addListener(gaTracker)

        if (featuresConfig.isNielsenEnabled) {
            val nielsenTracker = NielsenTracker(setupProperties)
            addListener(nielsenTracker)
        }

        if (featuresConfig.isBranchIOEnabled()) {
            // Branch tracking is given the GA tracker created above.
            val branchTracker = BranchTracker(gaTracker, setupProperties)
            addListener(branchTracker)
        }

        // On a start after the consent screen, no vendor gets an event until the consent library
        // has answered with the user's stored choice.
        if (PreferencesManager.consentShown) addProxyListener(TrackerFilter(listeners, emptySet()))

        if (!PreferencesManager.isInstallTracked()) {
            TrackingManager.onTrackEvent(ListTrackEvent())
        }

        val proxyTracker = ProxyTracker(setupProperties)
        addListener(proxyTracker)
    }

    private fun addListener(trackListener: TrackListener) {
        listeners.add(trackListener)
    }

    /**
     * Replaces any earlier proxy. From then on the listeners no longer receive events.
     */
    fun addProxyListener(proxy: TrackListener) {
        this.proxy = proxy
    }


    init {
        dispatcher = executor.asCoroutineDispatcher()
    }
}
