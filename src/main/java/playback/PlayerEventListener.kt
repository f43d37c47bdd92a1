/*
 * Gives six Player.EventListener callbacks empty bodies, so implementers of this interface
 * override only the events they handle and can ignore timeline, loading, parameter, shuffle,
 * repeat and seek changes.
 */
package playback

import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline

interface PlayerEventListener : Player.EventListener {

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {}

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onSeekProcessed() {}
}
