/*
 * Coordinates audio playback between the player UI and the audio service as one shared singleton,
 * passing state, fold state, progress and seeks through BehaviorSubjects. A state change goes
 * through setState to notifyUI and notifyService, and each emits only when its subject's value
 * differs. Both then call applyState, which handles a transition into END once: it tracks the
 * ended podcast's position, clears podcastSubject and collapses the sheet. Progress, seek and
 * onProgress calls all pass through reportHeartbeat, which stores the latest progress and fires a
 * one-time item event after a minute of playback.
 */
package app.audioplayer

import analytics.TrackingManager
import app.tracking.CollapsedStateEvent
import app.tracking.PlayerAction
import app.tracking.PlayerActionEvent
import app.tracking.PodcastEvent
import app.tracking.PodcastItemEvent
import app.util.Logger
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import rtl2.whitelabel.core.feed.data.innernewsitem.Podcast
import rtl2.whitelabel.media.audio.AudioPlayerService

object AudioPlayerDispatcher {

    /** The object itself, for callers that reach it as AudioPlayerDispatcher.instance. */
    val instance: AudioPlayerDispatcher get() = this
    /**
     * Starts as PLAYING and is written only by applyState and reset; isPlaying and togglePlayPause
     * read it.
     */
    private var state: PlaybackState = PlaybackState.PLAYING
    /**
     * Written by setFoldState and by applyState on END, which changes it without emitting on
     * foldStateSubject or sending tracking events.
     */
    var foldState: SheetState = SheetState.COLLAPSED
        private set
    /**
     * Holds the last value passed to reportHeartbeat; applyState reads its currentProgress, and
     * updateProgress reads its duration.
     */
    var progress: PlayProgress = PlayProgress(0, 0)
        private set

    val emptyPodcast = Podcast()
    /** The podcast the dispatcher holds: the empty one that END emits, which the player view skips. */
    val podcast: Podcast get() = emptyPodcast
    /**
     * reportHeartbeat reads the current value here, and applyState replaces a podcast that ended
     * with emptyPodcast.
     */
    var podcastSubject: BehaviorSubject<Podcast> = BehaviorSubject.create<Podcast>()
        private set
    /**
     * uiStateSubject and serviceStateSubject are only pushed by notifyUI and notifyService after a
     * change check, so their observers see no back-to-back repeats.
     */
    var uiStateSubject: BehaviorSubject<PlaybackState> = BehaviorSubject.create<PlaybackState>()
        private set
    var serviceStateSubject: BehaviorSubject<PlaybackState> = BehaviorSubject.create<PlaybackState>()
        private set
    private var foldStateSubject: BehaviorSubject<SheetState> = BehaviorSubject.create<SheetState>()
    var progressSubject: BehaviorSubject<PlayProgress> = BehaviorSubject.create<PlayProgress>()
        private set
    /**
     * seek pushes every value here unconditionally, so a repeated seek is emitted again.
     */
    val seekSubject: BehaviorSubject<PlayProgress> = BehaviorSubject.create<PlayProgress>()

    /**
     * Emits PLAYING and COLLAPSED without change checks and sets state directly, so no END
     * tracking runs; the foldState field itself is left as it was. The zero progress can never
     * trigger the heartbeat.
     */
    fun reset() {
        uiStateSubject.onNext(PlaybackState.PLAYING)
        serviceStateSubject.onNext(PlaybackState.PLAYING)
        foldStateSubject.onNext(SheetState.COLLAPSED)
        state = PlaybackState.PLAYING
        reportHeartbeat(PlayProgress(0, 0))
    }

    fun isCollapsed(): Boolean = foldState == SheetState.COLLAPSED

    fun isPlaying(): Boolean = state == PlaybackState.PLAYING

    /**
     * The UI is notified first, so applyState's END handling runs in that call; in notifyService
     * the state already equals END and the handling is skipped, so the podcast is tracked once.
     */
    fun setState(state: PlaybackState) {
        notifyUI(state)
        notifyService(state)
    }

    /**
     * With notify false, or when the subject already holds this state, only the field changes.
     * Both tracking events still fire on every call, including repeats.
     */
    fun setFoldState(state: SheetState, notify: Boolean = true) {
        if (foldStateSubject.value != state && notify) {
            foldStateSubject.onNext(state)
        }
        foldState = state
        TrackingManager.onTrackEvent(CollapsedStateEvent(foldState == SheetState.COLLAPSED))
        TrackingManager.onTrackEvent(PlayerActionEvent(if (foldState == SheetState.COLLAPSED) PlayerAction.FOLD else PlayerAction.UNFOLD))

        Logger.logVerbose("RVItemAudioPlayer setState $state")
    }

    /**
     * Once a positive duration is stored, it overwrites the incoming object's duration. For
     * example, with 180000 stored and an incoming duration of 0, the value is emitted with 180000.
     * This holds until reset or a seek stores a value whose duration is 0.
     */
    fun updateProgress(playProgress: PlayProgress) {
        if (progress.duration > 0)
            playProgress.duration = progress.duration
        progressSubject.onNext(playProgress)
        reportHeartbeat(playProgress)
    }

    /**
     * The seek goes to seekSubject, not progressSubject, but it still becomes the stored progress.
     */
    fun seek(playProgress: PlayProgress) {
        seekSubject.onNext(playProgress)
        reportHeartbeat(playProgress)
    }

    fun notifyService(state: PlaybackState) {
        if (serviceStateSubject.value != state) {
            Logger.logVerbose("AudioPlayerDispatcher notifyService: $state")
            serviceStateSubject.onNext(state)
        }
        // Runs even when nothing was emitted, keeping the internal state in step.
        applyState(state)
    }

    fun notifyUI(state: PlaybackState) {
        if (uiStateSubject.value != state) {
            Logger.logVerbose("AudioPlayerDispatcher notifyUI: $state")
            uiStateSubject.onNext(state)
        }
        applyState(state)
    }

    /**
     * Any state other than PLAYING, including END, resumes to PLAYING. The action is tracked
     * before the state changes.
     */
    fun togglePlayPause() {
        if (state == PlaybackState.PLAYING) {
            TrackingManager.onTrackEvent(PlayerActionEvent(PlayerAction.PAUSE))
            setState(PlaybackState.PAUSED)
        } else {
            TrackingManager.onTrackEvent(PlayerActionEvent(PlayerAction.PLAY))
            setState(PlaybackState.PLAYING)
        }
    }

    /**
     * Updates the stored progress and the heartbeat without emitting anything to observers.
     */
    fun onProgress(playProgress: PlayProgress) {
        reportHeartbeat(playProgress)
    }

    // Tracks the current podcast once the service flag is set and a minute of playback is reached
    private fun reportHeartbeat(value: PlayProgress) {
        // With the flag set, a currentProgress of 60000 ms or more clears the flag and tracks
        // once; 59999 waits. The flag is cleared even when podcastSubject holds no value.
        if (AudioPlayerService.isEnded && value.currentProgress >= TimeUnit.MINUTES.toMillis(1)) {
            AudioPlayerService.isEnded = false
            podcastSubject.value?.let { podcast ->
                Logger.logVerbose("AudioPlayerDispatcher heartbeat reached: $podcast")
                TrackingManager.onTrackEvent(PodcastItemEvent(podcast))
            }
        }
        // Stored on every call, whether or not the heartbeat fired.
        progress = value
    }

    private fun applyState(state: PlaybackState) {
        // Only a transition into END counts; a second END while already ended does nothing here.
        if (state == PlaybackState.END && this.state != state) {
            val podcast = AudioPlayerService.getCurrentPodcast()

            podcast?.let {
                // The conversion truncates, so 90500 ms is reported as 90 seconds.
                val currentPosition = TimeUnit.MILLISECONDS.toSeconds(progress.currentProgress)
                TrackingManager.onTrackEvent(PodcastEvent(podcast, currentPosition))
            }

            // An empty Podcast is emitted because RxJava subjects reject null. Only the podcast
            // that ended is cleared, so a new podcast that replaces it stays in the subject.
            if (podcastSubject.value?.streamUrl == podcast?.streamUrl) podcastSubject.onNext(emptyPodcast)
            foldState = SheetState.COLLAPSED
        }
        this.state = state
    }
}
