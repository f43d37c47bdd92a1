/*
 * Maps ExoPlayer's integer playback states onto PlayingState values and keeps a settable enabled
 * flag.
 */
package playback

import com.google.android.exoplayer2.Player
import rtl2.whitelabel.media.player.PlayingState

object PlaybackStates {

    private var enabled: Boolean = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Any integer outside the four Player states falls back to IDLE instead of failing.
     */
    fun toPlaybackState(playbackState: Int): PlayingState = when (playbackState) {
        Player.STATE_IDLE -> PlayingState.IDLE
        Player.STATE_BUFFERING -> PlayingState.BUFFERING
        Player.STATE_READY -> PlayingState.READY
        Player.STATE_ENDED -> PlayingState.ENDED
        else -> PlayingState.IDLE
    }
}
