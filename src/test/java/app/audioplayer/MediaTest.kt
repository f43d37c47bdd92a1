package app.audioplayer

import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowWindowManagerImpl
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.feed.data.EPGABTest
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.media.audio.AudioPlayerService

/**
 * Media from the launcher against the backend stand-in.
 * Job 23: the videos module lists the backend's clips; its episodes tab lists the playable episodes of the feed its A/B group chose.
 * Job 25: a podcast teaser tapped in the news feed starts the audio service with its stream and slides in the mini player;
 * unfolded it shows the podcast and the stream's length, and pauses it. A second podcast replaces it, on the next screen too.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaTest {

    private fun list(main: android.app.Activity) = main.findViewById<View>(R.id.videoFragmentPlaceholder).findViewById<RecyclerView>(R.id.content_list)

    @Test
    fun clipsAndEpisodesListTheBackendsVideos() {
        val main = AppHost.startToMain()
        AppHost.tapTab(main, R.id.nav_item_3)
        AppHost.rowWithText(list(main), "Morning in the villa")
        main.findViewById<View>(R.id.videoModuleEpisodes).performClick()
        val episodes = AppHost.waitFor(10, "the episodes list") { list(main)?.takeIf { it.adapter?.itemCount ?: 0 > 1 } }
        AppHost.rowWithText(episodes, "Episode 1")
        assertTrue(main.findViewById<View>(R.id.videoModuleEpisodes).isActivated)
        assertEquals(2, episodes.adapter!!.itemCount) // the spacer and the one clickable episode
        assertNotEquals(EPGABTest.NONE, PreferencesManager.getEPGAB())
    }

    @Test
    fun podcastTeaserStartsTheAudioServiceAndTheMiniPlayer() {
        val main = AppHost.startToMain()
        AppHost.tapTab(main, R.id.nav_item_2)
        val list = AppHost.waitFor(10, "the news feed") { main.findViewById<RecyclerView>(R.id.rvNews) }
        list.findContainingItemView(AppHost.rowWithText(list, "Villa talk #1"))!!.performClick()

        val start = AppHost.waitFor(10, "the audio service started") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
        assertEquals(AudioPlayerService::class.java.name, start.component!!.className)
        val service = Robolectric.buildService(AudioPlayerService::class.java, start).create().startCommand(0, 1)
        assertTrue(AudioPlayerService.isActive())
        assertEquals("Villa talk #1", AudioPlayerService.getCurrentPodcast()!!.title)

        val windows = shadowOf(main.getSystemService(Context.WINDOW_SERVICE) as WindowManager) as ShadowWindowManagerImpl
        val player = AppHost.waitFor(10, "the mini player") { windows.views.filterIsInstance<AudioPlayerView>().firstOrNull() }
        player.findViewById<View>(R.id.audioPlayerCover).performClick() // unfold
        AppHost.viewWithText(player, "Villa talk #1")
        val seekBar = player.findViewById<android.widget.SeekBar>(R.id.audioPlayerSeekBar)
        AppHost.waitFor(20, "the stream's length on the seek bar") { seekBar.takeIf { it.max == 60_000 } }
        player.findViewById<View>(R.id.audioPlayerPlayPause).performClick()
        assertFalse(AudioPlayerDispatcher.isPlaying())

        // a second podcast replaces the first, which ends the service; the next screen's mini player shows the second
        list.findContainingItemView(AppHost.rowWithText(list, "Villa talk #2"))!!.performClick()
        val restart = AppHost.waitFor(10, "the audio service started again") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
        service.destroy()
        Robolectric.buildService(AudioPlayerService::class.java, restart).create().startCommand(0, 2)
        val profile = AppHost.openProfile(main)
        val profilePlayer = AppHost.waitFor(10, "the profile screen's mini player") { windows.views.filterIsInstance<AudioPlayerView>().firstOrNull { it.context === profile } }
        AppHost.viewWithText(profilePlayer, "Villa talk #2")
    }
}
