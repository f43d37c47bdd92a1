/*
 * Drives the app from start through the More menu to the person overview, then opens one person's
 * page. It checks the bio and that the page's feed holds only that person's entries. Each lookup
 * goes through AppHost.waitFor with a time limit and a description, repeating its block until the
 * block yields a view.
 */
package app.mirotra

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.feed.filter.PersonOverviewFragment
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost

/** Job 13: the person overview lists the islanders (dropped-out ones apart); a person opens their page with bio and their own feed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedPageTest {

    @Test
    fun theOverviewOpensAPersonsPageWithTheirFeed() {
        val main = AppHost.tapMoreEntry(AppHost.openMoreMenu(AppHost.startToMain()), "Islanders") as FragmentActivity
        val people = AppHost.waitFor(30, "the person overview") {
            main.supportFragmentManager.fragments.filterIsInstance<PersonOverviewFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.personOverviewRV)
        }
        // This row is only required to be listed. It is never opened.
        AppHost.rowWithText(people, "Cleo")
        AppHost.cardWithText(people, "Anna").performClick()

        val page = AppHost.waitFor(30, "the person's page") { main.supportFragmentManager.fragments.filterIsInstance<MiroTraFragment>().firstOrNull()?.view }
        AppHost.viewWithText(page, "Loves the pool.")
        val feed = page.findViewById<RecyclerView>(R.id.mRvItems)
        AppHost.rowWithText(feed, "Welcome to the villa")
        // The recycler binds only rows near the viewport. So each position is scrolled to and the
        // main looper idled before the bound children are searched for another person's entry
        // title. Every match from every position is collected.
        val shown = (0 until feed.adapter!!.itemCount).flatMap { i ->
            feed.scrollToPosition(i); shadowOf(android.os.Looper.getMainLooper()).idle()
            (0 until feed.childCount).flatMap { c -> ArrayList<View>().also { feed.getChildAt(c).findViewsWithText(it, "First date", View.FIND_VIEWS_WITH_TEXT) } }
        }
        // An empty list means no row of this page ever showed that title.
        assertTrue("Ben's entry on Anna's page", shown.isEmpty())
    }
}
