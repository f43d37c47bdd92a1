/*
 * Runs one ad-break session over an ExoPlayer shown in a given view. init builds the player on the
 * caller's thread while the ad core connects on a background job; launching an ad break waits for
 * that job, then sets up and starts an ad slot. The core drives the player through a facade, and
 * player state changes go back to the callbacks the core registered. When the slot completes, the
 * hosting activity is closed. All state lives in one object, so init must come before loadAdBreak,
 * and release must come before the next init.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import app.ads.AdTracker
import app.ads.PlaybackState
import app.info.AdType
import app.player.video.PlayingStateMachine
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.StyledPlayerView
import kotlin.jvm.functions.Function0
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import rtl2.whitelabel.ads.trackers.AdTrackerBase
import tv.zenvotor.smartclientcore.EVENT
import tv.zenvotor.smartclientcore.GlobalConfig
import tv.zenvotor.smartclientcore.PLAYER_EVENT_MAP
import tv.zenvotor.smartclientcore.SmartClientCore
import tv.zenvotor.smartclientcore.Timeouts
import tv.zenvotor.smartclientcore.bridge.EventListener
import tv.zenvotor.smartclientcore.interfaces.AdBreak
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface
import tv.zenvotor.smartclientcore.interfaces.ContentSource
import tv.zenvotor.smartclientcore.interfaces.CoreInstanceInterface
import tv.zenvotor.smartclientcore.interfaces.ElementSize
import tv.zenvotor.smartclientcore.interfaces.EnvironmentVars
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.interfaces.FriendlyObstruction
import tv.zenvotor.smartclientcore.interfaces.MediaError
import java.util.EnumMap

object ZenvoTorManager : AdTrackerBase() {

    /**
     * Connected once and kept: initializeCore reuses an existing instance, and releaseCore never
     * clears this field.
     */
    private var coreInstance: CoreInstanceInterface? = null
    /**
     * Non-null only from a successful initializeCore until releaseCore; initializeCore refuses to
     * run while it is set.
     */
    var adSlotApi: AdSlotAPIInterface? = null
        private set
    @SuppressLint("StaticFieldLeak") // Player view is not kept after release
    private var playerView: StyledPlayerView? = null
    var contentSource: ContentSource? = null
    private var player: Player? = null
    private var mediaItem: MediaItem? = null
    /**
     * Set together with mediaItem by savePlayerState, which is why loadAdBreak can unwrap it once
     * mediaItem is non-null.
     */
    private var savedPosition: Long? = null
    /**
     * Stored by launchAdBreak and loadMediaAsync; awaitPlaybackReady and onIsPlayingChanged depend
     * on it, and release cancels it.
     */
    private var lifecycleScope: LifecycleCoroutineScope? = null
    private var timeUpdateJob: Job? = null
    private var preloadJob: Job? = null
    private var friendlyObstructions: List<FriendlyObstruction> = emptyList()

    /**
     * One callback per player event, filled by the facade; registering the same event again
     * replaces the earlier callback.
     */
    private val eventCallbacks = EnumMap<PLAYER_EVENT_MAP, Function0<Unit>>(PLAYER_EVENT_MAP::class.java)

    private val facade = ZenvoTorFacade()
    private val playerListener = PlayerEventListener()
    /**
     * Handles returned by the core for each event, kept so the same handles can be detached in
     * removeAllEventListeners.
     */
    private val eventListeners = HashMap<EVENT, EventListener<AdEvent>>()

    private var isEnabled: Boolean = true
    override fun getAdType(): AdType = AdType.SC_AD_TYPE

    private var defaultBreakPosition: AdTracker.AdPosition2 = AdTracker.AdPosition2.PRE_ROLL

    /**
     * True from manifest-loaded until slot-complete; gates play/pause forwarding and the
     * time-update loop.
     */
    private var adPlaying: Boolean = false

    /**
     * The core connection starts in the background so the player can be built at once; preloadJob
     * lets launchAdBreak wait for it.
     */
    fun init(playerView: StyledPlayerView, friendlyObstruction: List<FriendlyObstruction>) {
        this.friendlyObstructions = friendlyObstruction
        preloadJob = CoroutineScope(Dispatchers.IO).launch {
            initializeCore()
        }
        initializePlayer(playerView)
    }

    private fun launchAdBreak(
        scope: LifecycleCoroutineScope,
        adBreak: AdBreak<String>,
        environmentVars: EnvironmentVars = EnvironmentVars()
    ) = scope.launchWhenStarted {
        lifecycleScope = scope

        // join returns even when the setup failed or was cancelled, so adSlotApi must be checked
        // afterwards.
        preloadJob?.join()
        Log.v("SmartClientCore", "loadAdBreak(${adBreak.tag!!})")
        val adSlotApi = adSlotApi
        // Without an ad slot nothing can play, so the activity is closed instead.
        if (adSlotApi == null) {
            abortAdBreak()
            return@launchWhenStarted
        }
        adSlotApi.initAdSlot(adBreak, environmentVars)
        adSlotApi.startAdSlot()
    }

    /**
     * The start position goes to ExoPlayer's setMediaItem in milliseconds; the call returns once
     * playback is ready or the wait times out. It throws when no player exists.
     */
    private suspend fun loadMedia(mediaItem: MediaItem, playWhenReady: Boolean, startFrom: Long) {
        Log.v("SmartClientCore", "loadMedia($mediaItem, $playWhenReady, $startFrom)")

        val player = player
            ?: throw IllegalStateException("Player needs to be initialized to be able to load any media.")

        player.setMediaItem(mediaItem, startFrom)
        player.playWhenReady = playWhenReady

        awaitPlaybackReady()
    }

    private fun onAdEvent(event: AdEvent) {
        Log.v("SC_REPO", "onAdEvent(${event.type})")

        when (event.type) {
            EVENT.ON_AD_MANIFEST_LOADED -> {
                adPlaying = true
                sendPlayingStateEvent(PlaybackState.START_PLAYING)
            }
            EVENT.ON_AD_SLOT_COMPLETE -> {
                adPlaying = false
                sendPlayingStateEvent(PlaybackState.END_PLAYING)
                // Slot completion ends the session by closing the hosting activity.
                finishActivity()
            }
            else -> Unit
        }
    }

    private fun removeAllEventListeners() {
        for ((type, listener) in eventListeners) {
            adSlotApi?.removeEventListener(type, listener)
        }
    }

    private fun releaseCore() {
        Log.v("SmartClientCore", "releaseCore()")

        // Listeners are removed first, because removal goes through adSlotApi, which the finally
        // block clears.
        removeAllEventListeners()
        cancelTimeUpdateJob()

        try {
            (adSlotApi
                ?: throw IllegalStateException("Core needs to be initialized to be able to release it."))
                .stopAdSlot()
        } catch (e: IllegalStateException) {
            Log.e("", "ZenvoTor Caught Exception")
        } finally {
            // Cleared even when stopping fails, so a later initializeCore passes its check.
            adSlotApi = null
        }
    }

    private fun releasePlayer() {
        Log.v("SmartClientCore", "releasePlayer()")

        try {
            (player
                ?: throw IllegalStateException("Player needs to be initialized to be able to release it."))
                .run {
                    removeListener(playerListener)
                    release()
                }
        } catch (e: IllegalStateException) {
            Log.e("ZenvoTor", "ZenvoTor caught IllegalStateException")
        } finally {
            // All playback state is dropped, so the next loadAdBreak starts an ad break rather
            // than a resume.
            player = null
            playerView = null
            mediaItem = null
            savedPosition = null
        }
    }

    /**
     * Resume path: the saved item is reloaded at its saved position and plays at once.
     */
    private fun loadMediaAsync(
        scope: LifecycleCoroutineScope,
        mediaItem: MediaItem,
        position: Long
    ) {
        lifecycleScope = scope
        scope.launch {
            loadMedia(mediaItem, true, position)
        }
    }

    // Suspends until the player reports STATE_READY
    private suspend fun awaitPlaybackReady() {
        val deferred = CompletableDeferred<Boolean>()
        // Without a scope it returns immediately, with no wait for readiness.
        lifecycleScope ?: return

        val job = lifecycleScope!!.launch {
            runCatching {
                // On timeout, onFailure completes the deferred, so the caller continues as if the
                // player were ready.
                withTimeout(2000) {
                    player?.addListener(object : Player.EventListener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            if (playbackState == Player.STATE_READY) {
                                // The one-shot listener detaches itself so later READY states do
                                // not reach it.
                                this@ZenvoTorManager.player?.removeListener(this);
                                deferred.complete(true)
                            }
                        }
                    })
                    deferred.await()
                }
            }.onFailure { deferred.complete(true) }
        }

        // The deferred is completed by the listener on STATE_READY, or by onFailure when the player
        // is not ready within the timeout, so this await does not hang.
        deferred.await()
        // Stops the helper coroutine if it is still running after the deferred completed.
        job.cancel()
    }

    private fun registerEventListeners() {
        // Routes every event type to onAdEvent; this needs adSlotApi to be set, so it runs only
        // after setup.
        eventListeners += EVENT.values()
            .associateWith { adSlotApi!!.addEventListener(it, ::onAdEvent) }
    }

    private suspend fun initializeCore() {
        Log.v("SmartClientCore", "initializeCore()")
        // Throws on a second call without releaseCore in between.
        check(adSlotApi == null) { "Core is already initialized." }

        coreInstance = coreInstance ?: SmartClientCore.connect(facade)

        val coreInstance = coreInstance!!
        adSlotApi = coreInstance.setup(
            GlobalConfig(
                debug = true,
                timeouts = Timeouts(
                    contentRequest = 3,
                    adRequest = 6,
                    adRequestChain = 15,
                    nonlinearMaxDuration = 30,
                    videoRequest = 3,
                    vpaidReadiness = 6,
                    vpaidRequest = 3,
                )
            )
        ).also { coroutineContext.ensureActive() }
        registerEventListeners()
    }

    private fun initializePlayer(playerView: StyledPlayerView) {
        Log.v("SmartClientCore", "initializePlayer()")
        // A second init without release fails here.
        if (player != null) {
            throw IllegalStateException("Player needs to be released to be able to initialize it again")
        }
        player = SimpleExoPlayer.Builder(playerView.context).build().apply {
            addListener(playerListener)
            prepare()
        }
        playerView.player = player
        this.playerView = playerView
    }

    private fun launchTimeUpdateJob(scope: LifecycleCoroutineScope) {
        Log.v("SmartClientCore", "launchTimeUpdateJob()")
        // Cancelling first keeps at most one update loop running.
        cancelTimeUpdateJob()
        // The loop sends TIME_UPDATE every 200 ms while the player is playing, and only while the
        // scope is at least started.
        timeUpdateJob = scope.launchWhenStarted {
            while (isActive) {
                if (player?.isPlaying == true) {
                    dispatchEvent(PLAYER_EVENT_MAP.TIME_UPDATE)
                }
                delay(200)
            }
        }
    }

    private fun finishActivity() {
        (playerView?.context as Activity).finish()
    }

    private fun abortAdBreak() {
        // Marked released as on a player error, so the video resumes once the activity closes.
        PlayingStateMachine.isReleased = true
        (playerView?.context as Activity).finish()
    }

    /**
     * Pauses playback and records the item and position, which loadAdBreak later uses to resume
     * instead of starting a new ad break.
     */
    fun savePlayerState() {
        player?.pause()

        mediaItem = player?.currentMediaItem
        savedPosition = player?.currentPosition
    }

    fun release() {
        Log.v("SmartClientCore", "release()")
        // Cancelled first, so a core setup still in progress stops before it assigns adSlotApi.
        preloadJob?.cancel()
        releaseCore()
        releasePlayer()
        // Cancels any coroutines still running in the scope, the time-update loop included.
        lifecycleScope?.cancel()
        lifecycleScope = null
    }

    fun loadAdBreak(
        scope: LifecycleCoroutineScope,
        contentSource: ContentSource,
        adBreak: AdBreak<String>
    ) {
        val mediaItem = this.mediaItem

        // A saved media item is resumed instead of loading the ad break
        if (mediaItem != null) {
            loadMediaAsync(scope, mediaItem, savedPosition!!)
        } else {
            this.contentSource = contentSource
            // Only an exception thrown while launching the coroutine is turned into
            // IllegalStateException; the ad break itself runs later.
            runCatching {
                launchAdBreak(scope, adBreak)
            }.takeIf { it.isFailure }
                ?.let { throw IllegalStateException("Failed to loadAdBreak()") }
        }
    }

    private fun cancelTimeUpdateJob() {
        timeUpdateJob?.cancel()
    }

    private class PlayerEventListener : Player.EventListener {

        /**
         * READY maps to LOADED_DATA and ENDED maps to ENDED; any other state is ignored.
         */
        override fun onPlaybackStateChanged(playbackState: Int) {
            (when (playbackState) {
                Player.STATE_READY -> PLAYER_EVENT_MAP.LOADED_DATA
                Player.STATE_ENDED -> PLAYER_EVENT_MAP.ENDED
                else -> null
            })?.let { dispatchEvent(it) }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Outside an ad, time updates stop and play/pause is not reported to the core.
            if (!adPlaying) {
                cancelTimeUpdateJob()
                return
            }
            val event = when (isPlaying) {
                true -> {
                    // Needs lifecycleScope, which launchAdBreak sets before any ad can play.
                    launchTimeUpdateJob(lifecycleScope!!)
                    PLAYER_EVENT_MAP.PLAYER_PLAY
                }
                false -> {
                    cancelTimeUpdateJob()
                    PLAYER_EVENT_MAP.PLAYER_PAUSE
                }
            }
            dispatchEvent(event)
        }
    }

    /**
     * The core's view of the player: queries read the player and view, and commands go to the
     * player; volume and mute are fixed values.
     */
    private class ZenvoTorFacade : FacadeBase() {

        override fun handshakeVersion(apiFacade: String): String {
            return "3.1"
        }

        override fun getFriendlyObstructions(): Array<FriendlyObstruction> {
            return ZenvoTorManager.friendlyObstructions.toTypedArray()
        }

        override suspend fun load(url: String, autoPlay: Boolean, disableSeeking: Boolean): Boolean {
            // Returns true once the wait in loadMedia ends, including after a timeout.
            loadMedia(mediaItem = MediaItem.fromUri(url), startFrom = 0, playWhenReady = autoPlay)
            return true
        }

        override suspend fun lockContent(): ContentSource? {
            // Records the current time in seconds as the content offset, e.g. 12.5 at 12500 ms, so
            // the content can be restored there.
            ZenvoTorManager.contentSource =
                ZenvoTorManager.contentSource?.copy(offset = getCurrentTime())
            return ZenvoTorManager.contentSource
        }

        override fun addEventListener(event: PLAYER_EVENT_MAP, callback: Function0<Unit>) {
            // Only one callback is kept per event; see eventCallbacks.
            eventCallbacks[event] = callback
        }

        override fun getCurrentContentSource(): ContentSource {
            // When no content source is set, an empty one with offset 0.0 is returned.
            return ZenvoTorManager.contentSource ?: ContentSource(
                "",
                0.0
            )
        }

        override fun getCurrentTime(): Double {
            // Converts milliseconds to seconds, e.g. 12500 to 12.5; returns 0.0 when there is no
            // player.
            return player?.run { currentPosition / 1000.0 } ?: 0.0
        }

        override fun getDuration(): Double {
            return player?.run { duration / 1000.0 } ?: 0.0
        }

        override fun getEnvironmentVars(adBreakType: String): EnvironmentVars {
            return EnvironmentVars()
        }

        override fun getError(): MediaError {
            return MediaError(0, "")
        }

        override fun getPlayerElement(): View {
            return ZenvoTorManager.playerView!!
        }

        override fun getPlayerSize(): ElementSize {
            val playerView = ZenvoTorManager.playerView!!
            // Size in view pixels, anchored at the origin.
            return ElementSize(Rect(0, 0, playerView.width, playerView.height), "")
        }

        override fun getViewportSize(): ElementSize {
            val playerView = ZenvoTorManager.playerView!!
            // The viewport is taken as the size of the player view's root view.
            val view = playerView.rootView
            return ElementSize(Rect(0, 0, view.width, view.height), "")
        }

        override fun getVolume(): Double {
            return 1.0
        }

        override fun isMuted(): Boolean {
            return false
        }

        override fun isPaused(): Boolean {
            // True only when a player exists and is not playing; false when there is no player.
            return player?.isPlaying == false
        }

        override fun mute() {

        }

        override fun pause() {
            player?.pause()
        }

        override fun play() {
            player?.play()
        }

        override suspend fun releaseContent(): Boolean {
            return true
        }

        override fun removeEventListener(event: PLAYER_EVENT_MAP, callback: Function0<Unit>) {
            // Removal is keyed by the event alone, matching the one-callback-per-event map.
            eventCallbacks.remove(event)
        }

        override fun seek(offset: Double) {
            // Converts seconds to milliseconds, e.g. 2.5 to 2500.
            player?.seekTo((offset * 1000).toLong())
        }

        override fun setVolume(volume: Double) {

        }

        override fun unmute() {

        }
    }

    private fun dispatchEvent(event: PLAYER_EVENT_MAP) {
        // Does nothing for events the core has not registered a callback for.
        eventCallbacks[event]?.invoke()
    }
}
