/*
 * Holds UI-facing state for a player that shows ads through ZenvoTorManager, and publishes the
 * current ad slot's commercial timing. A coroutine started at construction checks the ExoPlayer
 * every 500 ms. While the player plays, it pushes the slot's current time and total duration into
 * playbackTimes. initialize must run first to hand over the StyledPlayerView; until then no player
 * is set and the poll loop only waits. startOrResume loads an ad break and reports failures as
 * text in status, and onCleared stops the poll and releases ZenvoTorManager.
 */
package rtl2.whitelabel.media.player.smartclips

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.dialog.ZenvoTorManager
import tv.zenvotor.smartclientcore.PublicAdSlot
import tv.zenvotor.smartclientcore.interfaces.AdBreak
import tv.zenvotor.smartclientcore.interfaces.ContentSource
import tv.zenvotor.smartclientcore.interfaces.FriendlyObstruction

class PlayerViewModel : ViewModel(), DefaultLifecycleObserver {

    // region data
    private var statusData = MutableLiveData("")
    val status: LiveData<String>
        get() = statusData

    private var adPlayingData = MutableLiveData(false)
    val adPlaying: LiveData<Boolean>
        get() = adPlayingData

    /**
     * Keys are "currentPosition" (the slot's totalCommercialsCurrentTime) and "duration" (its
     * totalCommercialsDuration), both truncated by toLong.
     */
    val playbackTimes = MutableLiveData<Map<String, Long>>()

    private var playerLiveData: MutableLiveData<Player?> = MutableLiveData()
    private val currentPlayer: Player?
        get() = playerLiveData.value

    private val adReady = MutableLiveData<Boolean>()
    fun finishedEvents(): LiveData<Boolean> = adReady
    // endregion

    private val pollJob: Job

    // region initialization
    init {
        // Waits until the player plays, then publishes the ad slot times every 500 ms while playing
        pollJob = CoroutineScope(Dispatchers.Main).launch {

            // Stays null until the first await; both loops treat a null isPlaying() result,
            // meaning no player yet, as not playing.
            var slot: PublicAdSlot? = null
            while (true) {
                if (!isActive) {
                    return@launch
                }
                if (isPlaying() == true) {
                    slot =
                        ZenvoTorManager.adSlotApi!!.adSlot.await()
                    break
                }
                delay(500)
            }


            while (true) {
                // Each pass publishes the most recently fetched slot, then sleeps at least 500 ms
                // and keeps sleeping until playback runs again, so a paused player sees no new
                // times.
                val currentAd = slot?.totalCommercialsDuration
                val totalAd = slot?.totalCommercialsCurrentTime
                setTimes(
                    mapOf(
                        "currentPosition" to totalAd!!.toLong(),
                        "duration" to currentAd!!.toLong()
                    )
                )

                do {
                    delay(500)
                    if (!isActive) {
                        return@launch
                    }
                } while (isPlaying() != true)

                // Refetched on every pass so the next publish carries the slot's updated current
                // time.
                slot = ZenvoTorManager.adSlotApi!!.adSlot.await()


            }
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        pollJob.start()

    }
    // endregion


    // region initialization with exoplayer
    fun initialize(
        playerView: StyledPlayerView,
        friendlyObstruction: List<FriendlyObstruction>
    ) {
        Log.v("SmartClientCore", "initialize()")
        try {
            ZenvoTorManager.init(playerView, friendlyObstruction)
        } catch (e: IllegalStateException) {
            Log.e(
                "ZenvoTor", "PlayerViewModel caught IllegalStateException on Repository.initialize()"
            )
            // The init is not retried; callers learn of the failure only through this status text.
            statusData.value = "PlayerViewModel -> IllegalStateException"
        }
        // Set even when ZenvoTorManager.init failed, so the polling loop can still see the
        // player.
        playerLiveData.value = playerView.player
    }
    override fun onCleared() {
        // Cancelled before the release below, so the poll loop stops querying adSlotApi before
        // ZenvoTorManager is torn down.
        pollJob.cancel()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        ZenvoTorManager.release()
        super.onCleared()
    }

    fun startOrResume(
        scope: LifecycleCoroutineScope,
        contentSource: ContentSource,
        adBreak: AdBreak<String>
    ) {
        // Cleared first so a message from an earlier failed load does not linger after a
        // successful one.
        statusData.value = ""
        try {
            ZenvoTorManager.loadAdBreak(
                scope,
                contentSource,
                adBreak
            )
        } catch (error: Throwable) {
            // Any Throwable, not only exceptions, becomes a status message instead of propagating
            // to the caller.
            statusData.value = "startOrResumePlaback ${error.localizedMessage}"
        }
    }
    // endregion

    // region playback control
    fun savePlayerState(){
        ZenvoTorManager.savePlayerState()
    }

    fun resumeAd() {
        ZenvoTorManager.adSlotApi?.resumeAd()
    }

    private fun setTimes(value: Map<String, Long>) {
        playbackTimes.value = value
    }
    // endregion

    // sync content/ads playback
    private fun isPlaying(): Boolean? {
        // Null when initialize has not yet supplied a player, or when the view had none.
        return currentPlayer?.isPlaying
    }

    suspend fun clickThroughUrl(): URL? {
        // Yields null when adSlotApi is not yet available, without awaiting anything.
        return ZenvoTorManager.adSlotApi?.clickThrough(true)?.await()
    }

    suspend fun handleClickThrough(
        openClickThroughDialogHandler: () -> Unit
    ) {
        val clickThrough = ZenvoTorManager.adSlotApi?.ad?.await()
        clickThrough?.also {
            // The ad is paused before the dialog handler runs; resumeAd is the matching call that
            // continues it.
            if (clickThrough.hasClickThrough) {
                ZenvoTorManager.adSlotApi?.pauseAd()
                openClickThroughDialogHandler()
            }
        }
    }

}
