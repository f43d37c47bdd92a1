package app.newsfeed3

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed.filter.PersonOverviewFragment
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost

/**
 * Jobs 12, 14, 15: the news tab's feed (paging, new-content badge, refresh, person filter), emoji reactions (a second emoji replaces the first) and top/flop votes on its cards.
 * A refresh with no network shows the no-network dialog and keeps the list.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the top/flop test first: a result comes back as one event of an app-wide LiveData, taken by the first live feed screen, and earlier tests' screens in this JVM stay live
class NewsFeedTest {

    private fun newsTab(): Pair<FragmentActivity, RecyclerView> {
        val main = AppHost.startToMain() as FragmentActivity
        AppHost.tapTab(main, R.id.nav_item_2)
        return main to AppHost.waitFor(30, "the news list") { main.findViewById<RecyclerView>(R.id.rvNews) }
    }

    /** What another user does meanwhile: a call of their own app to the backend. */
    private fun otherUser(path: String, body: String) = (java.net.URL(AppHost.backend.url() + path).openConnection() as java.net.HttpURLConnection).run {
        requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
        outputStream.write(body.toByteArray()); inputStream.readBytes(); Unit
    }

    /** The end of the pull-down gesture: the refresh layout's listener, with its spinner on; waits until the spinner stops. */
    private fun pullToRefresh(main: FragmentActivity) {
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppHost.waitFor(30, "the refresh") { refresh.takeIf { !it.isRefreshing } }
    }

    private fun shows(root: View, text: String) = ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    @Test
    fun feedPagesOnScrollBadgesNewContentRefreshesAndFiltersByPerson() {
        val (main, news) = newsTab()
        AppHost.rowWithText(news, "Welcome to the villa")
        AppHost.rowWithText(news, "From the archive 5", 30) // the 22nd entry: on the second page, loaded as the list nears its end

        // new content published while the app is in the background: back in front, the News tab shows its badge until a refresh
        val badge = main.findViewById<View>(R.id.nav_item_2).findViewById<View>(R.id.firstView)
        assertTrue(!badge.isShown)
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.currentState = Lifecycle.State.CREATED
        AppHost.backend.publish(100, "Breaking news")
        process.currentState = Lifecycle.State.RESUMED
        AppHost.waitFor(30, "the new-content badge") { badge.takeIf { it.isShown } }
        pullToRefresh(main)
        AppHost.rowWithText(news, "Breaking news")
        AppHost.waitFor(30, "the badge gone") { badge.takeIf { !it.isShown } }

        AppHost.waitFor(30, "the person filter button") { main.findViewById<View>(R.id.emptyIcon).takeIf { it.isShown } }.performClick()
        val people = AppHost.waitFor(30, "the person overview") {
            main.supportFragmentManager.fragments.filterIsInstance<PersonOverviewFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.personOverviewRV)
        }
        AppHost.cardWithText(people, "Ben").performClick()
        val filtered = AppHost.waitFor(30, "the news list filtered to Ben") {
            main.findViewById<RecyclerView>(R.id.rvNews)?.takeIf { shows(it, "First date") }
        }
        assertTrue(!shows(filtered, "Welcome to the villa"))

        pullToRefresh(main)
        AppHost.waitFor(30, "the refreshed list") { filtered.takeIf { shows(it, "First date") } }
        assertTrue(!shows(filtered, "Welcome to the villa"))

        val connectivity = main.getSystemService(android.net.ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null)
        try { pullToRefresh(main) } finally { org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(network) }
        assertEquals(main.getString(R.string.no_network_dialog_ok), (AppHost.dialogButton(main, R.id.ok_action) as android.widget.TextView).text)
        assertTrue(shows(filtered, "First date"))
    }

    @Test
    fun emojiReactionIsCountedByTheBackendAndATapOnItAgainTakesItBack() {
        otherUser("/emote", """{"id": 1, "emote": 2, "direction": "up"}""")
        val (_, news) = newsTab()
        val love = AppHost.cardWithText(news, "Welcome to the villa").findViewById<View>(R.id.reactionLoveLayout)
        fun count() = love.findViewById<android.widget.TextView>(R.id.reactionCount).text.toString()
        AppHost.waitFor(30, "the count of the page's reactions") { count().takeIf { it == "1" } } // the feed page merged with the reactions

        love.performClick()
        AppHost.waitFor(30, "the reaction counted") { reactions(1).takeIf { it == 2 } }
        assertEquals("2", count())

        love.performClick()
        AppHost.waitFor(30, "the reaction taken back") { reactions(1).takeIf { it == 1 } }
        assertEquals("1", count())

        love.performClick() // a second emoji replaces the first: one reaction per user
        AppHost.waitFor(30, "the reaction counted") { reactions(1).takeIf { it == 2 } }
        (love.parent as View).findViewById<View>(R.id.reactionHappyLayout).performClick()
        AppHost.waitFor(30, "the first reaction taken back") { reactions(1).takeIf { it == 1 } }
        assertEquals("1", count())
    }

    private fun reactions(item: Int): Int = com.google.gson.JsonParser.parseString(java.net.URL(AppHost.backend.url() + "/emotes/$item").readText())
        .asJsonArray[0].asJsonObject.getAsJsonArray("reactions")[1].asJsonObject["value"].asInt

    @Test
    fun aTopFlopVoteIsStoredAndTheCardShowsTheResult() {
        otherUser("/top-or-flop", """{"feedItemId": 9, "optionId": 91, "topOrFlop": "flop"}""")
        val (main, news) = newsTab()
        val card = AppHost.rowWithId(news, R.id.vpTopFlop, 30)
        AppHost.viewWithText(card, "Anna")
        card.findViewById<View>(R.id.topButton).performClick()
        AppHost.waitFor(30, "the result on the card") { card.takeIf { shows(it, "50%") } }
        val stored = java.net.URL(AppHost.backend.url() + "/top-or-flop/9").readText()
        assertTrue(stored, stored.contains("""{"optionId":91,"topPercent":50,"flopPercent":50}"""))

        pullToRefresh(main) // the reloaded page gets the stored answer merged in
        AppHost.waitFor(30, "the result on the reloaded card") { AppHost.rowWithId(news, R.id.vpTopFlop).takeIf { shows(it, "50%") } }
    }
}
