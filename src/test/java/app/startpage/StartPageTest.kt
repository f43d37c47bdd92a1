/*
 * Drives the app to its main screen and checks the start page's list: each expected row title must
 * turn up as rowWithText scrolls through the list. A tap on the view that encloses the "Latest"
 * title must then bring up a NewsFeedFragment with its news list.
 */
package app.startpage

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.newsfeed3.NewsFeedFragment
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost

/** Job 11: the start page shows its rows from the start-page feed; a row's "more" title opens the linked module. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartPageTest {

    @Test
    fun rowsShowTheirTeasersAndTheMoreTitleOpensTheNewsModule() {
        val main = AppHost.startToMain() as FragmentActivity
        val rows = main.findViewById<RecyclerView>(R.id.startPageRv)
        AppHost.rowWithText(rows, "Islanders")
        AppHost.rowWithText(rows, "Clips")
        // The match is the title's own text view, so the tap below goes to its parent; a title the
        // list never shows fails the wait after 20 seconds.
        val latest = AppHost.rowWithText(rows, "Latest")
        AppHost.rowWithText(rows, "Welcome to the villa")
        (latest.parent as ViewGroup).performClick()
        AppHost.waitFor(10, "the news module") { main.supportFragmentManager.fragments.firstOrNull { it is NewsFeedFragment } }
        assertTrue(main.findViewById<RecyclerView>(R.id.rvNews) != null)
    }
}
