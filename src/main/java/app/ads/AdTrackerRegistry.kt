/*
 * Holds one tracker per ad type, together with a finished subject and a play-state subject for
 * that type, which producers push into and screens subscribe to. register fills all three maps and
 * unregister empties them, and lookups for an unregistered type return null.
 */
package app.ads

import app.info.AdType
import io.reactivex.subjects.BehaviorSubject
import java.util.HashMap

object AdTrackerRegistry {

    /** The object itself, for callers that reach it as AdTrackerRegistry.instance. */
    val instance: AdTrackerRegistry get() = this

    private val trackers = HashMap<AdType, AdTracker>()
    private val finishedSubjects = HashMap<AdType, BehaviorSubject<Boolean>>()
    private val playStateSubjects = HashMap<AdType, BehaviorSubject<PlaybackState>>()

    /**
     * Registering again for the same ad type replaces the tracker and both subjects, so
     * subscribers of the old subjects receive no further values.
     */
    fun register(adTracker: AdTracker) {
        trackers[adTracker.getAdType()] = adTracker
        finishedSubjects[adTracker.getAdType()] = BehaviorSubject.create()
        playStateSubjects[adTracker.getAdType()] = BehaviorSubject.create()
    }

    fun unregister(adType: AdType) {
        trackers.remove(adType)
        finishedSubjects.remove(adType)
        playStateSubjects.remove(adType)
    }

    fun getPlayStateSubject(adType: AdType): BehaviorSubject<PlaybackState>? {
        return playStateSubjects[adType]
    }

    fun getTracker(adType: AdType): AdTracker? {
        return trackers[adType]
    }

    fun getFinishedSubject(adType: AdType): BehaviorSubject<Boolean>? {
        return finishedSubjects[adType]
    }
}
