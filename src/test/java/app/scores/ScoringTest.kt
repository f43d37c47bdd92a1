package app.scores

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.rtl2apps.loveisland.R
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.utils.PreferencesManager
import java.time.Duration

/** Job 30: points posted for the user's actions reach the backend and come back in the profile's score and ranking; the daily bonus comes once a day
 * and (job 15) a top/flop card's points once per card. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScoringTest {

    @Test
    fun dailyBonusAndActionPointsComeBackInScoreAndRanking() {
        val main = AppHost.startToMain()
        PreferencesManager.putDailyScore("u-tester", DateTime.now().withTimeAtStartOfDay().minusMinutes(1).toString()) // the last bonus came yesterday, a minute before midnight
        val profile = AppHost.signInFromProfile(main)
        // the sign-in starts the daily bonus job: the bonus is posted once and the profile reloads the score
        AppHost.waitFor(30, "the daily bonus") { profile.findViewById<TextView>(R.id.tvPoint).text.takeIf { it == "10 points" } }
        AppHost.waitFor(10, "the bonus toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "+10 points" } }
        // the same day the app comes back to the foreground: the daily job runs again and gives no second bonus
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.currentState = Lifecycle.State.CREATED
        ShadowToast.reset()
        process.currentState = Lifecycle.State.RESUMED
        // an action: the TV check-in on opening the chat adds its points
        AppHost.openChat(main)
        AppHost.waitFor(30, "the check-in points") { profile.findViewById<TextView>(R.id.tvPoint).text.takeIf { it == "30 points" } }
        AppHost.waitFor(10, "the check-in toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "+20 points" } }
        assertEquals(1, ShadowToast.shownToastCount())
        val ranking = profile.findViewById<RecyclerView>(R.id.rvTotalRanking)
        AppHost.rowWithText(ranking, "tester")

        // a top/flop card voted on twice (top, then flop): the points come for the first vote only
        AppHost.tapTab(main, R.id.nav_item_2)
        val card = AppHost.rowWithId(AppHost.waitFor(30, "the news") { main.findViewById<RecyclerView>(R.id.rvNews) }, R.id.vpTopFlop, 30)
        card.findViewById<View>(R.id.topButton).performClick()
        AppHost.waitFor(30, "the top/flop points") { profile.findViewById<TextView>(R.id.tvPoint).text.takeIf { it == "35 points" } }
        ShadowToast.reset()
        card.findViewById<View>(R.id.flopButton).performClick()
        AppHost.waitFor(30, "the changed vote") { java.net.URL(AppHost.backend.url() + "/top-or-flop/9").readText().takeIf { it.contains("\"flopPercent\":50") } }
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(50) }
        assertEquals(0, ShadowToast.shownToastCount())
        assertEquals("35 points", profile.findViewById<TextView>(R.id.tvPoint).text.toString())
    }
}
