/*
 * Drives the shared PlayingStateMachine directly instead of through the player screen. The player
 * helper boots the app, clears the machine, loads a video into a fresh VideoPlayerViewModel and
 * returns a step function. Each step sets a state, drains the main looper and returns the state
 * the machine moved to. The last test takes the UI path instead and reads the restriction dialog's
 * message.
 */
package app.player.video

import android.os.Looper
import android.widget.TextView
import app.ads.AdTracker.AdPosition2.MID_ROLL
import app.ads.AdTracker.AdPosition2.POST_ROLL
import app.ads.AdTracker.AdPosition2.PRE_ROLL
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.feed.data.innernewsitem.Video

/** Rules of the video player: the order of ad breaks and content parts, and the restriction check's outcome. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlaybackRulesTest {

    /** Loads [video] as the player screen does and returns a function that feeds the player's events into the state machine. */
    private fun player(video: Video): Pair<VideoPlayerViewModel, (PlaybackState) -> PlaybackState?> {
        AppHost.boot()
        // The machine is reached statically, so state from an earlier video or test must be
        // cleared first.
        PlayingStateMachine.clear()
        val vm = VideoPlayerViewModel()
        vm.setVideoPayload(video)
        // The live flag follows isEpisode and is set before loadVideo reads the video.
        vm.isLiveFlag.value = video.isEpisode
        vm.loadVideo(video)
        return vm to { state ->
            PlayingStateMachine.setState(state, vm)
            shadowOf(Looper.getMainLooper()).idle()
            // A PlayEpisodeState's part index is copied into the view model, so later steps see
            // which part is playing.
            PlayingStateMachine.stateLiveData.value.also { if (it is PlayEpisodeState) vm.currentPartIndex.value = it.currentPartIndex }
        }
    }

    @Test
    fun clipRunsPreRollContentMidRollPostRollAndEndsWhileAShortClipHasNoAds() {
        // The 600_000 clip runs pre-roll, content, mid-roll, content, post-roll and end. The
        // 20_000 clip below skips every ad break and ends straight after its content.
        val (_, clip) = player(Video(id = "7").apply { duration = 600_000 })
        assertEquals(AdState(PRE_ROLL), clip(BlockingState()))
        clip(AdPlayingState())
        // IdleState after an ad break resumes content: first at part 0, and after the mid-roll as
        // a ContinuePlayingState.
        assertEquals(PlayEpisodeState(0), clip(IdleState()))
        assertEquals(AdState(MID_ROLL), clip(MidRollState()))
        assertEquals(ContinuePlayingState::class, clip(IdleState())!!::class)
        assertEquals(AdState(POST_ROLL), clip(EpisodeEndState()))
        assertEquals(EndOfPlaylistState::class, clip(IdleState())!!::class)

        val (_, short) = player(Video(id = "8").apply { duration = 20_000 })
        assertEquals(PlayEpisodeState(0), short(BlockingState()))
        assertEquals(EndOfPlaylistState::class, short(EpisodeEndState())!!::class)
    }

    @Test
    fun episodePlaysEachPartAfterItsPreRollAndEndsAfterThePostRoll() {
        // One entry in parts plus the HLS URL yields two stream URIs. Each part gets its own
        // PRE_ROLL, and only the last part's end leads to POST_ROLL.
        val (vm, episode) = player(Video(id = "9", isEpisode = true, urlHls = AppHost.backend.url() + "/hls/clip.m3u8", parts = listOf(600_000)).apply { duration = 2_000_000 })
        assertEquals(2, vm.streamUris.value!!.size)
        assertEquals(AdState(PRE_ROLL), episode(BlockingState()))
        assertEquals(PlayEpisodeState(0), episode(IdleState()))
        assertEquals(AdState(PRE_ROLL), episode(EpisodeEndState()))
        assertEquals(PlayEpisodeState(1), episode(IdleState()))
        assertEquals(AdState(POST_ROLL), episode(EpisodeEndState()))
        assertEquals(EndOfPlaylistState::class, episode(IdleState())!!::class)
    }

    @Test
    fun clipThatIsRestrictedHereShowsTheRestrictionDialog() {
        // The clip is opened through the UI, and its failed restriction check shows a dialog whose
        // message view is read.
        val player = AppHost.openClip(AppHost.startToMain(), "Not in your region")
        assertEquals("This video is restricted and cannot be played here.", (AppHost.dialogButton(player, R.id.tv_message) as TextView).text.toString())
    }
}
