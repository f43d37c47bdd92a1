package app.player.video

import android.media.AudioTrack
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import de.rtl2apps.loveisland.R
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.media.player.smartclips.PlayerActivity

/**
 * Job 24: a clip tapped in the videos module opens the player; the restriction check against the stand-in's
 * playlist passes, the pre-roll opens the ad break (the smart client core finds no ad and closes it), the clip plays
 * to its end, the post-roll's ad break closes and so does the player. With the user's consent its view, ready and
 * quartile events reach the tracking proxy.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [VideoPlayerTest.HostAudioTrack::class])
class VideoPlayerTest {

    /**
     * The host's audio output: a write takes what fits its buffer, which plays at the track's sample rate (Robolectric's
     * takes everything at once as played), so a clip's position runs with the clock.
     */
    @Implements(AudioTrack::class)
    class HostAudioTrack : ShadowAudioTrack() {
        @field:RealObject lateinit var track: AudioTrack
        private var playedNs = 0L
        private var last = System.nanoTime()

        @Implementation
        override fun getPlaybackHeadPosition(): Int {
            val now = System.nanoTime()
            if (track.playState == AudioTrack.PLAYSTATE_PLAYING) playedNs += now - last
            last = now
            return minOf(super.getPlaybackHeadPosition().toLong(), playedNs * track.sampleRate / 1_000_000_000).toInt()
        }

        @Implementation
        override fun play() {
            getPlaybackHeadPosition()
            super.play()
        }

        @Implementation
        override fun native_write_native_bytes(data: ByteBuffer, position: Int, size: Int, format: Int, blocking: Boolean): Int {
            val queued = super.getPlaybackHeadPosition() - getPlaybackHeadPosition()
            return super.native_write_native_bytes(data, position, minOf(size, (track.bufferSizeInFrames - queued) * track.format.frameSizeInBytes), format, blocking)
        }

        @Implementation
        override fun flush() {
            super.flush()
            playedNs = 0
        }
    }

    @Test
    fun clipPlaysToItsEndBetweenTheAdBreaksAndItsTrackingArrives() {
        val main = AppHost.startWithConsent("Accept all")
        val screen = AppHost.openClip(main, "Morning in the villa")
        fun adBreak() {
            val ad = AppHost.launch<PlayerActivity>(AppHost.nextScreen(screen))
            AppHost.waitFor(25, "the ad break's end") { ad.isFinishing.takeIf { it } }
            AppHost.controllers[screen]!!.pause().resume()
        }
        adBreak() // pre-roll
        assertEquals(PlayEpisodeState(0), AppHost.waitFor(10, "playback after the ad") { PlayingStateMachine.stateLiveData.value.takeIf { it !is AdState } })
        val player = screen.findViewById<PlayerView>(R.id.secondPlayer).player!!
        val positions = mutableListOf<Long>()
        AppHost.waitFor(20, "the clip's end") { positions.add(player.currentPosition); (player.playbackState == Player.STATE_ENDED).takeIf { it } }
        assertTrue("$positions", positions.zipWithNext().all { (a, b) -> a <= b } && positions.filter { it in 1 until player.duration }.distinct().size >= 3)
        adBreak() // post-roll
        AppHost.waitFor(10, "the player closed") { screen.isFinishing.takeIf { it } }

        val hits = AppHost.waitFor(20, "the clip's tracking at the proxy") {
            AppHost.backend.trackingHits.filter { it["d16"]?.asString == "Morning in the villa" }.takeIf { h -> h.any { it["cat"].asString == "complete" } }
        }
        assertTrue(hits.map { it["cat"].asString }.containsAll(listOf("view", "ready", "video_quartile_view")))
        val quartiles = hits.filter { it["cat"].asString == "video_quartile_view" }.map { it["d14"].asString }
        assertEquals(quartiles.distinct().sorted(), quartiles)
    }
}
