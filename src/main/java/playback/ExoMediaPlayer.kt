/*
 * Wraps an ExoPlayer instance behind the BasePlayer2 interface. setUris stores the URIs, clears
 * the saved position and calls prepare. prepare builds the player on demand in initPlayer and then
 * loads one media source per URI in prepareMediaSources. Player callbacks arrive through the
 * listener from createPlayerListener, which pushes state, media type, position and readiness into
 * the subjects inherited from BasePlayer2. The saved window index, content position and
 * play-when-ready flag outlive pause and release, so a later prepare can seek back to them.
 * resetPosition clears them, so the next preparation starts from the default position.
 */
package playback

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import app.ext.getAppController
import rtl2.whitelabel.media.player.BasePlayer2
import rtl2.whitelabel.media.player.MediaType2
import rtl2.whitelabel.media.player.PlayerState2
import app.util.Logger.logDebug
import app.util.Logger.logInfo
import app.util.Toaster.showToast
import kotlin.math.max

open class ExoMediaPlayer(private val exoPlayerView: PlayerView?) : BasePlayer2(null) {

    /**
     * Null until initPlayer builds it and again after releasePlayer; most calls go through safe
     * calls, so they do nothing while it is null.
     */
    private var player: ExoPlayer? = null
    /**
     * Handed to the player builder; onTracksChanged reads its mapped track info to pick the media
     * type, and it is cleared together with player on release.
     */
    private var trackSelector: DefaultTrackSelector? = null

    private var mediaUris : ArrayList<Uri>? = null
    private var dataSourceFactory: DataSource.Factory? = null

    /**
     * Last array seen in onTracksChanged, compared by identity so the media type is only
     * re-published for a new array; reset to null whenever a new player is built.
     */
    private var trackGroups: TrackGroupArray? = null

    companion object

    /**
     * C.INDEX_UNSET here (set by resetPosition) means there is no saved position, which makes
     * prepareMediaSources start from the default position instead of seeking.
     */
    private var currentWindowIndex: Int = 0
    private var contentPosition: Long = 0

    /**
     * Carried across player instances: pause and releasePlayer capture it from the old player, and
     * initPlayer applies it to the next one.
     */
    private var playWhenReady: Boolean = true

    private fun resetPosition() {
        this.currentWindowIndex = C.INDEX_UNSET
        this.contentPosition = C.TIME_UNSET
    }

    private fun initPlayer() {
        logDebug("ExoMediaPlayer: Init player needed: ${player == null}")
        // Builds only when no player exists, so repeated prepare calls reuse the instance and
        // register the listener once.
        if (player == null) {
            val trackSelectionFactory = AdaptiveTrackSelection.Factory()
            trackSelector = DefaultTrackSelector(getAppController(), trackSelectionFactory)
            trackGroups = null
            trackSelector = DefaultTrackSelector(getAppController())
            // Uses the view's context when a view was supplied, otherwise the app controller.
            val context = exoPlayerView?.context ?: getAppController()

            player = SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector!!)
                .build()

            player?.addListener(createPlayerListener())
            exoPlayerView?.player = player
            player?.playWhenReady = playWhenReady
        }
    }

    private fun prepareMediaSources() {
        // Nothing is loaded when getMediaUris returns null; subclasses may override getMediaUris
        // to supply another list.
        val mediaUris = getMediaUris() ?: return

        // A saved window index means a restore: seek first, then set the source without resetting
        // the position. For example, after a pause at window 1 and 42000 ms, the player seeks to
        // (1, 42000) and setMediaSource gets false for its reset flag.
        val haveStartPosition = currentWindowIndex != C.INDEX_UNSET

        logDebug("ExoMediaPlayer: Init media sources: $haveStartPosition")

        if (haveStartPosition) {
            player?.seekTo(currentWindowIndex, contentPosition)
        }

        val mediaSourceList = ArrayList<MediaSource>()
        // A new data source factory is created on each preparation and shared by every source
        // built in this call.
        dataSourceFactory = MediaSourceFactory.createDataSourceFactory()
        mediaUris.forEach {
            mediaSourceList.add(MediaSourceFactory.createMediaSource2(it, dataSourceFactory!!))
        }
        // A single URI is used directly; otherwise the sources are concatenated in list order, so
        // window indexes follow the URI order, and an empty list gives an empty concatenation.
        val mediaSource =
                if (mediaSourceList.size == 1)
                    mediaSourceList[0]
                else
                    ConcatenatingMediaSource(*mediaSourceList.toTypedArray())

        player?.setMediaSource(mediaSource, !haveStartPosition)
        player?.prepare()

        // Clears the play-when-ready subject after each preparation, then recomputes readiness
        // from the player's own flags.
        getPlayWhenReadySubject().onNext(false)
        updatePlayingState()
    }

    private fun releasePlayer() {
        if (player != null) {
            // Captures the flag and position before release so the next initPlayer and
            // prepareMediaSources can restore them.
            playWhenReady = player!!.playWhenReady
            savePosition()
            player?.release()
        }
        // Cleared even when no player existed, so the next initPlayer always builds a new one.
        player = null
        trackSelector = null
    }

    private fun updatePlayingState() {
        // Ready when the subject holds true (as after an error), when the player is not set to
        // play, or when playback has ended; with a null player the last two comparisons are false.
        // For example, subject false, playWhenReady true and state READY gives false.
        val playWhenReadyState = getPlayWhenReadySubject().value ?: false
        getReadySubject().onNext(
                playWhenReadyState ||
                        player?.playWhenReady == false ||
                        player?.playbackState == Player.STATE_ENDED)
    }

    private fun savePosition() {
        if (player != null) {
            currentWindowIndex = player!!.currentWindowIndex
            // Negative positions are stored as 0.
            contentPosition = max(0L, player!!.contentPosition)
        }
    }

    private fun createPlayerListener(): PlayerEventListener {
        return object: PlayerEventListener {
            override fun onPlayerError(e: ExoPlaybackException) {
                var errorString: String? = null
                // Only renderer failures caused by decoder initialization produce a message; other
                // errors show no toast.
                if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                    val cause = e.rendererException
                    if (cause is MediaCodecRenderer.DecoderInitializationException) {
                        // Special case for decoder initialization failures.
                        errorString = PlaybackErrorHelper.getDecoderErrorMessage(cause)
                    }
                }
                if (errorString != null) {
                    showToast(errorString)
                }

                // Setting the subject to true makes updatePlayingState report ready after any
                // error.
                getPlayWhenReadySubject().onNext(true)
                // If a live stream fell behind its window, the saved position is dropped and the
                // sources are reloaded from the default position; other errors keep the current
                // position for a later restore.
                if (PlaybackErrorHelper.isBehindLiveWindow(e)) {
                    resetPosition()
                    initPlayer()
                    prepareMediaSources()
                } else {
                    savePosition()
                    updatePlayingState()
                }
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                logInfo("PlayingStateMachine playerState changed: " + playWhenReady + " playState: " + playbackState)
                getPlayingStateSubject().onNext(PlaybackStates.toPlaybackState(playbackState))
                updatePlayingState()
            }

            override fun onPositionDiscontinuity(reason: Int) {
                // While the subject is true, the new position is saved; otherwise only seek
                // discontinuities publish the content position, or C.TIME_UNSET when there is no
                // player.
                val isPlaying = getPlayWhenReadySubject().value
                if (isPlaying == true) {
                    savePosition()
                }
                if (isPlaying != true && reason == Player.DISCONTINUITY_REASON_SEEK) {
                    getPositionSubject().onNext(getPlayer()?.contentPosition ?: C.TIME_UNSET)
                }
            }

            override fun onTracksChanged(
                    trackGroups: TrackGroupArray,
                    trackSelections: TrackSelectionArray
            ) {
                updatePlayingState()
                getPlayingSubject().onNext(true)
                // The media type is re-evaluated only for a new array; when both support checks
                // pass, AUDIO is published after VIDEO.
                if (trackGroups !== this@ExoMediaPlayer.trackGroups) {
                    val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
                    if (mappedTrackInfo != null) {
                        if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == 1) {
                            getMediaTypeSubject().onNext(MediaType2.VIDEO)
                        }
                        if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == 1) {
                            getMediaTypeSubject().onNext(MediaType2.AUDIO)
                        }
                    }
                    this@ExoMediaPlayer.trackGroups = trackGroups
                }
            }
        }
    }
    /**
     * Builds a new snapshot on each read; with no player, the default PlayerState2 values come
     * back.
     */
    override val state: PlayerState2 get() {
        var state: PlayerState2 = PlayerState2()

        if (player != null) {
            state.duration = player!!.duration
            state.currentPosition = player!!.currentPosition
            state.playWhenReady = player!!.playWhenReady
            state.playingState = PlaybackStates.toPlaybackState(player!!.playbackState)
        }
        return state
    }

    override fun updatePlayingStates(playingTimes: LongArray?, playingStates: BooleanArray?) {
        // A first entry equal to C.INDEX_UNSET clears the markers; a null or empty array fails the
        // check and is passed through unchanged.
        if (playingTimes?.firstOrNull() == C.INDEX_UNSET.toLong()) {
            exoPlayerView?.setExtraAdGroupMarkers(null, null)
        }
        else {
            exoPlayerView?.setExtraAdGroupMarkers(playingTimes, playingStates)
        }
    }

    override fun prepare() {
        logDebug("ExoMediaPlayer init")
        initPlayer()
        prepareMediaSources()
        PlaybackStates.setEnabled(false)
    }

    override fun setUris(value: ArrayList<Uri>?) {
        mediaUris = value
        logDebug("ExoMediaPlayer Value set: ${value?.size ?: 0}")
        // A null list only clears the URIs; a non-null list discards the old position and prepares
        // at once, so playback starts from the default position.
        if (value != null) {
            resetPosition()
            prepare()
        }
    }

    override fun pause() {
        logDebug("ExoMediaPlayer pause")
        // Keeps the player instance, so play can reuse it through prepare, which seeks back to the
        // saved position.
        if (player != null) {
            playWhenReady = player!!.playWhenReady
            savePosition()
            player?.stop(false)
        }
    }

    override fun play() {
        logDebug("ExoMediaPlayer play")
        // Play always reloads the sources through prepare and relies on the saved position for
        // continuity.
        prepare()
    }

    override fun release() {
        logDebug("ExoMediaPlayer release")
        releasePlayer()
    }

    protected fun getPlayer(): ExoPlayer? = player
    /**
     * Open so subclasses can supply URIs other than the ones passed to setUris.
     */
    open fun getMediaUris(): ArrayList<Uri>? = mediaUris
}
