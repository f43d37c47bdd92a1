/*
 * Opens the more menu from the main screen and collects every title its list renders. It checks
 * that these titles match the map's keys in insertion order, so the map also fixes the expected
 * menu order. It then taps each entry and waits until the opened activity, or one of its
 * fragments, is of the expected class.
 */
package app.drawer.state

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.feed.filter.PersonOverviewFragment
import app.newsfeed3.NewsFeedFragment
import app.pushsettings.PushSettingsFragment
import app.voting2.VotingFragment
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.modules.webview.WebViewActivity
import subscription2.SubscriptionSettingsFragment
import tutorial.TutorialFragment

/** Job 5: the more menu lists the config's naviMore modules, no more; a tap on an entry opens its module's screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MoreMenuTest {

    @Test
    fun eachMoreEntryOpensItsScreen() {
        val more = AppHost.openMoreMenu(AppHost.startToMain())
        val screens = mapOf(
            "Music" to NewsFeedFragment::class.java, "Shop" to WebViewActivity::class.java,
            "Voting" to VotingFragment::class.java, "Islanders" to PersonOverviewFragment::class.java,
            "Tutorial" to TutorialFragment::class.java, "Conditions" to userpoints.UserPointsFragment::class.java,
            "Push" to PushSettingsFragment::class.java, "Abo" to SubscriptionSettingsFragment::class.java
        )
        val list = more.findViewById<RecyclerView>(R.id.more_menu_recycler_view)
        AppHost.rowWithText(list, "Music")
        // Only rows that are attached as children have views, so each position is scrolled into
        // view and the looper idled before the visible titles are read. Overlapping windows repeat
        // titles, which distinct drops while keeping the first-seen order.
        val listed = (0 until list.adapter!!.itemCount).flatMap { i ->
            list.scrollToPosition(i); shadowOf(Looper.getMainLooper()).idle()
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.moreMenuTitle)?.text?.toString() }
        }.distinct()
        assertEquals(screens.keys.toList(), listed)
        screens.forEach { (title, screen) ->
            val opened = AppHost.tapMoreEntry(more, title) as FragmentActivity
            // An entry may open an activity, such as the web view, or a fragment inside the
            // returned activity. The first check matches the activity itself and the second
            // matches any fragment in its fragment manager.
            AppHost.waitFor<Any>(10, "the screen of $title") { opened.takeIf { screen.isInstance(it) } ?: opened.supportFragmentManager.fragments.firstOrNull { screen.isInstance(it) } }
        }
    }
}
