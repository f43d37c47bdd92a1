/*
 * Tracks store ad playback for the shared ad-tracker streams and follows an Android lifecycle
 * through LifecycleObserver annotations. initialize stores the activity that the pause and resume
 * handlers check. Playback states go to the base class's play-state subject, and ending states
 * clear that activity through onDestroy, which the ON_DESTROY event also calls. Whether the whole
 * ad was watched goes to a separate watch-till-end subject.
 */
package rtl.whitelabel.ads

import android.app.Activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.ads.AdTracker
import app.ads.PlaybackState
import app.info.AdType
import app.util.Logger.logDebug

import rtl2.whitelabel.ads.trackers.AdTrackerBase

class StoreAdTracker : AdTrackerBase(), LifecycleObserver {

    private var context: Activity? = null
    private var rewardedAd: Any? = null
    private var isAdLoaded: Boolean = false

    override fun getAdType(): AdType = AdType.STORE_AD_TYPE

    var isPlaying = false
    var adPosition: AdTracker.AdPosition2 = AdTracker.AdPosition2.PRE_ROLL

    /**
     * The state reaches subscribers before cleanup. END_PLAYING or AD_NOT_AVAILABLE then drops the
     * activity reference.
     */
    private fun setPlayingStateEvent(adPlayState: PlaybackState) {
        // If the base class returns no subject, the state is dropped, but the cleanup check below
        // still runs.
        getAdPlayStateSubject()?.onNext(adPlayState)

        if (adPlayState === PlaybackState.END_PLAYING || adPlayState === PlaybackState.AD_NOT_AVAILABLE) {
            onDestroy()
        }
    }

    /**
     * The lifecycle handlers do nothing while the activity is null, so this must run first.
     */
    fun initialize(context: Activity) {
        this.context = context

    }

    fun play(adPosition: AdTracker.AdPosition2, partDurationInSec: Long, partIndex: Int) {
        checkIfCanPlay()
    }

    private fun checkIfCanPlay() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (context != null) {
            if (isPlaying) {
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (context != null) {
            if (isPlaying) {
            }
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        logDebug("GOOGLE ADS destroying...")
        context = null
    }

    private fun sendPlayingToEnd(wholeAdPlayed: Boolean) {
        getAdWatchTillEndSubject()?.onNext(wholeAdPlayed)
    }

    companion object {

        private val publishedRequest: Void? = null
    }
}
