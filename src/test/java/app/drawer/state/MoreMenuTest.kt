package app.drawer.state

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.newsfeed3.NewsFeedFragment
import de.rtl2apps.loveisland.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost

/** Job 5: the more menu lists the config's naviMore modules; an app:// entry opens its module in the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MoreMenuTest {

    @Test
    fun moreMenuListsTheMoreModulesAndOpensAnAppLinkEntry() {
        val more = openMoreMenu()
        val list = more.findViewById<android.view.View>(R.id.more_menu_recycler_view)
        listOf("Voting", "Islanders", "Teams", "Push", "Shop").forEach { AppHost.viewWithText(list, it) }

        (AppHost.viewWithText(list, "Music").parent as android.view.View).performClick()
        val main = AppHost.launch<FragmentActivity>(AppHost.nextScreen(more))
        AppHost.waitFor(10, "the music feed") {
            (main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? NewsFeedFragment)?.takeIf { it.tag!!.endsWith("feed_music") }
        }
    }

    companion object {
        /** Starts the app and opens the more menu from the bottom bar's more slot. */
        fun openMoreMenu(): Activity {
            val main = AppHost.startToMain()
            AppHost.tapTab(main, R.id.nav_item_4)
            return AppHost.launch(AppHost.nextScreen(main))
        }
    }
}
