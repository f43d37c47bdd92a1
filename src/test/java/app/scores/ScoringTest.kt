package app.scores

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.rtl2apps.loveisland.R
import org.joda.time.DateTime
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.utils.PreferencesManager

/** Job 30: points posted for the user's actions reach the backend and come back in the profile's score and ranking. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScoringTest {

    @Test
    fun dailyBonusAndActionPointsComeBackInScoreAndRanking() {
        val main = AppHost.startToMain()
        PreferencesManager.putDailyScore("u-tester", DateTime.now().minusDays(1).toString()) // the user's first day was yesterday
        val profile = AppHost.signInFromProfile(main)
        // the sign-in starts the daily bonus job: the bonus is posted once and the profile reloads the score
        AppHost.waitFor(30, "the daily bonus") { profile.findViewById<TextView>(R.id.tvPoint).text.takeIf { it == "10 points" } }
        AppHost.waitFor(10, "the bonus toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "+10 points" } }
        // an action: the TV check-in on opening the chat adds its points
        AppHost.openModule(main, "chat")
        AppHost.waitFor(30, "the check-in points") { profile.findViewById<TextView>(R.id.tvPoint).text.takeIf { it == "30 points" } }
        AppHost.waitFor(10, "the check-in toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "+20 points" } }
        val ranking = profile.findViewById<RecyclerView>(R.id.rvTotalRanking)
        AppHost.rowWithText(ranking, "tester")
    }
}
