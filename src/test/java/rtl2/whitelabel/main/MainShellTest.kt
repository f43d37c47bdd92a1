package rtl2.whitelabel.main

import androidx.fragment.app.FragmentActivity
import app.newsfeed3.NewsFeedFragment
import app.startpage.StartPageFragment
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.modules.moremenu.MoreMenuActivity

/** Job 4: the main screen's bottom tabs come from the config; a tab tap swaps the screen, the fifth entry becomes the more slot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainShellTest {

    @Test
    fun tabsFromTheConfigSwitchTheScreenAndTheMoreSlotOpensTheMoreMenu() {
        val main = AppHost.startToMain() as FragmentActivity
        val bar = main.findViewById<android.view.View>(R.id.bottomNavigationBar)
        listOf("Start", "News", "Videos", "More").forEach { AppHost.viewWithText(bar, it) }
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        assertTrue(shown() is StartPageFragment)

        AppHost.tapTab(main, R.id.nav_item_2)
        AppHost.waitFor(10, "the news tab") { shown() as? NewsFeedFragment }

        AppHost.tapTab(main, R.id.nav_item_4)
        assertEquals(MoreMenuActivity::class.java.name, AppHost.nextScreen(main).component!!.className)
    }
}
