/*
 * Lets ad trackers publish a playback state and a watched-to-end flag on RxJava BehaviorSubjects.
 * AdTrackerRegistry holds one subject of each kind per ad type, and the tracker's getAdType
 * selects them. Because these are BehaviorSubjects, late subscribers receive the latest value.
 */
package rtl2.whitelabel.ads.trackers

import app.ads.AdTracker
import app.ads.AdTrackerRegistry
import app.ads.PlaybackState
import io.reactivex.subjects.BehaviorSubject

abstract class AdTrackerBase : AdTracker {
    protected fun getAdPlayStateSubject(): BehaviorSubject<PlaybackState>? {
        return AdTrackerRegistry.instance.getPlayStateSubject(getAdType())
    }

    protected fun getAdWatchTillEndSubject(): BehaviorSubject<Boolean>? {
        return AdTrackerRegistry.instance.getFinishedSubject(getAdType())
    }

    protected fun sendPlayingStateEvent(adPlayState: PlaybackState) {
        // The subject is looked up on every call; when the registry has none for this ad type, the
        // event is dropped.
        getAdPlayStateSubject()?.onNext(adPlayState)
    }

    protected fun sendPlayingToEndFlag(wholeAdPlayed: Boolean) {
        getAdWatchTillEndSubject()?.onNext(wholeAdPlayed)
    }

}
