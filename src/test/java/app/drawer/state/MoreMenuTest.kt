package app.drawer.state

import androidx.fragment.app.FragmentActivity
import app.feed.filter.PersonOverviewFragment
import app.newsfeed3.NewsFeedFragment
import app.pushsettings.PushSettingsFragment
import app.voting2.VotingFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost
import subscription2.SubscriptionSettingsFragment
import tutorial.TutorialFragment

/** Job 5: the more menu lists the config's naviMore modules; a tap on an entry opens its module's screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MoreMenuTest {

    @Test
    fun eachMoreEntryOpensItsScreen() {
        val more = AppHost.openMoreMenu(AppHost.startToMain())
        mapOf(
            "Music" to NewsFeedFragment::class.java, "Islanders" to PersonOverviewFragment::class.java,
            "Voting" to VotingFragment::class.java, "Tutorial" to TutorialFragment::class.java,
            "Conditions" to userpoints.UserPointsFragment::class.java, "Push" to PushSettingsFragment::class.java,
            "Abo" to SubscriptionSettingsFragment::class.java
        ).forEach { (title, screen) ->
            val opened = AppHost.tapMoreEntry(more, title) as FragmentActivity
            AppHost.waitFor<Any>(10, "the screen of $title") { opened.supportFragmentManager.fragments.firstOrNull { screen.isInstance(it) } }
        }
    }
}
