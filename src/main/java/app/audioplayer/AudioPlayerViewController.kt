/*
 * Keeps one floating audio player view in step with playback by listening to three
 * AudioPlayerDispatcher streams on the main thread. A new podcast starts AudioPlayerService,
 * ending any other active stream first, and shows the view. State changes switch what the view
 * displays, and END or IDLE removes it and shows the bottom player again. Seek emissions update
 * the progress bar. The playerView field is the shared state: showPlayerView sets it,
 * releasePlayerView clears it, and dispose drops both the view and every subscription.
 */
package app.audioplayer

import android.content.Context
import android.view.ViewGroup
import analytics.TrackingManager
import app.auth.BaseActivity
import app.ext.disposeSafely
import app.ext.dpToPx
import app.tracking.PlayerAction
import app.tracking.PlayerActionEvent
import app.util.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import rtl2.whitelabel.core.feed.data.innernewsitem.Podcast
import rtl2.whitelabel.media.audio.AudioPlayerService

class AudioPlayerViewController {

    private val disposables = CompositeDisposable()
    private var playerView: AudioPlayerView? = null

    /**
     * The view is dismissed before the subscriptions are disposed, so a late state emission cannot
     * act on a view that is being torn down.
     */
    fun dispose() {
        releasePlayerView()
        disposables.disposeSafely()
    }

    fun subscribe2(context: Context) {
        // Emissions equal to AudioPlayerDispatcher.podcast are filtered out before they reach the
        // main thread.
        disposables.add(AudioPlayerDispatcher.podcastSubject
            .filter { podcast ->
                AudioPlayerDispatcher.podcast != podcast
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { podcast ->
                if (AudioPlayerService.isActive() && AudioPlayerService.getCurrentPodcast()?.streamUrl == podcast.streamUrl) {
                    return@subscribe
                }
                if (AudioPlayerService.isActive()) {
                    // The fold state is read before END is sent and written back afterwards, so
                    // ending the old stream does not change it before the new one starts.
                    val foldState = AudioPlayerDispatcher.foldState
                    AudioPlayerDispatcher.notifyService(PlaybackState.END)
                    AudioPlayerDispatcher.setFoldState(foldState)
                }
                TrackingManager.onTrackEvent(PlayerActionEvent(PlayerAction.PLAY))
                AudioPlayerService.start(context, podcast)
                // slideViewIn is true here, so the view is created even when the service does not
                // yet report itself active.
                showPlayerView(context, true, podcast)
            }
        )

        disposables.add(
            AudioPlayerDispatcher.uiStateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { playbackState ->
                    Logger.logDebug("AudioPlayerView audioDisposable $playbackState")
                    when (playbackState) {
                        PlaybackState.PLAYING -> playerView?.showPlaying()
                        PlaybackState.PAUSED -> {
                            playerView?.showPaused()
                        }
                        PlaybackState.BUFFERING -> playerView?.showBuffering()
                        PlaybackState.ERROR -> playerView?.showError()
                        // END and IDLE both remove the floating view and make the bottom player
                        // visible again, reversing what showPlayerView did.
                        PlaybackState.END, PlaybackState.IDLE -> {
                            Logger.logDebug("AudioPlayerView cancel audioDisposable")
                            releasePlayerView()
                            BaseActivity.bottomPlayer.setVisible(true)
                        }
                        else -> {
                            //do nothing
                        }
                    }
                }
        )

        disposables.add(
            AudioPlayerDispatcher.seekSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { playProgress ->
                    playerView?.setProgress(playProgress)
                }
        )
    }

    /**
     * A view is only created when none exists and the service is active or slideViewIn is set. For
     * example, with no view, an inactive service and slideViewIn false, nothing happens. If a view
     * exists and slideViewIn is true with a non-null podcast, the view is re-shown in place with
     * the new podcast rather than added to the window again.
     */
    fun showPlayerView(context: Context, slideViewIn: Boolean, podcast: Podcast?) {
        Logger.logDebug("AudioPlayerView onCreate ${playerView == null} slideViewIN: $slideViewIn playerIsPlaying: ${AudioPlayerService.isActive()} ")
        if (playerView == null && (AudioPlayerService.isActive() || slideViewIn)) {
            val audioPlayerView = AudioPlayerView(context).apply {
                // The view spans the full width and is 60 dp tall.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60.dpToPx().toInt())
            }
            // With no podcast passed, the subject's latest value is used. If that is also null,
            // the view is stored without being shown.
            val currentPodcast = podcast ?: AudioPlayerDispatcher.podcastSubject.value
            currentPodcast?.let {
                audioPlayerView.show(slideViewIn, it, addToWindow = true)
                BaseActivity.bottomPlayer.setVisible(false)
            }
            playerView = audioPlayerView
        } else if (playerView != null && slideViewIn && podcast != null) {
            playerView?.show(false, podcast, addToWindow = false)
            BaseActivity.bottomPlayer.setVisible(false)
        }
    }

    private fun releasePlayerView() {
        playerView?.dismiss()
        playerView = null
    }

    fun resumeView() {
        playerView?.refresh()
    }
}
