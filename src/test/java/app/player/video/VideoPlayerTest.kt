package app.player.video

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.media.MediaPlayerActivity
import rtl2.whitelabel.media.player.smartclips.PlayerActivity

/**
 * Job 24: a clip tapped in the videos module opens the player; the restriction check against the stand-in's
 * playlist passes, the pre-roll opens the ad break (the smart client core finds no ad and closes it) and the clip plays.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {

    @Test
    fun clipPassesTheRestrictionCheckRunsThePreRollAndPlays() {
        val main = AppHost.startToMain()
        AppHost.openModule(main, "videos")
        val list = main.findViewById<RecyclerView>(R.id.content_list)
        AppHost.waitFor(10, "the clips") { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id._StartChatRoot) }.performClick()
        val screen = Robolectric.buildActivity(MediaPlayerActivity::class.java, AppHost.nextStarted(main)).setup()
        val ad = AppHost.launch<PlayerActivity>(AppHost.nextScreen(screen.get()))
        AppHost.waitFor(25, "the ad break's end") { ad.isFinishing.takeIf { it } }
        screen.pause().resume()
        val state = AppHost.waitFor(10, "playback after the ad") { PlayingStateMachine.stateLiveData.value.takeIf { it !is AdState } }
        assertEquals(PlayEpisodeState(0), state)
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("ErrorDialog.TAG"))
    }
}
