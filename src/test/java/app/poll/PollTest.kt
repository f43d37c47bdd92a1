/*
 * Opens the news tab's poll, power poll and swing-o-meter cards, votes, and checks what the
 * screens bind. openCard starts the app, switches to the news tab, taps the card with the given
 * title and waits for a fragment of the requested type. results reads the poll adapter's option
 * rows and maps each shown result's text to its percent. The swing-o-meter test reads horizontal
 * biases from layout params instead.
 */
package app.poll

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ui.swingometer.SwingOMeterFragment
import app.zennelia.ZenneLiaFragment
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import poll.PollOptionWrapper
import rtl2.whitelabel.AppHost

/**
 * Jobs 17, 19, 22: a user opens a poll, power poll or swing-o-meter card of the news feed and votes; the results come from the backend.
 * Mistakes: a vote that fails (no network) can be given again; a second tap on an answered (power) poll question is ignored; Next stays disabled before an answer; the
 * swing-o-meter stops at its end.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PollTest {

    private inline fun <reified F : Fragment> openCard(title: String): View {
        val main = AppHost.startToMain() as FragmentActivity
        AppHost.tapTab(main, R.id.nav_item_2)
        AppHost.cardWithText(AppHost.waitFor(10, "the news") { main.findViewById<RecyclerView>(R.id.rvNews) }, title).performClick()
        // The reified type lets the wait match the fragment the card opened. requireView throws if
        // that fragment has no view.
        return AppHost.waitFor(10, title) { main.supportFragmentManager.fragments.firstOrNull { it is F } }.requireView()
    }

    /**
     * mapNotNull skips rows that are not option wrappers. Only options with showResult count, so
     * the map stays empty until results arrive and then holds one entry per answer.
     */
    private fun results(options: RecyclerView) =
        (options.adapter as PollAdapter).items.mapNotNull { it.data as? PollOptionWrapper }.filter { it.showResult }.associate { it.text to it.percent }

    @Test
    fun aVoteShowsTheCountedResultAndASecondTapIsIgnored() {
        val screen = openCard<PollFragment>("Who is your favourite?")
        val options = screen.findViewById<RecyclerView>(R.id.rvPollOptions)
        // Pointing the backend property at a local port where the request fails acts as no network
        // for the next vote.
        System.setProperty("backend.standin", "http://127.0.0.1:1") // no network
        AppHost.cardWithText(options, "Anna").performClick()
        val poll = ViewModelProvider(FragmentManager.findFragment<PollFragment>(screen))[PollViewModel::class.java]
        // submitResult turning false marks the failed vote. Once the property points back at the
        // backend, the same option can be tapped again.
        AppHost.waitFor(10, "the failed vote") { poll.submitResult.value?.takeIf { !it } }
        System.setProperty("backend.standin", AppHost.backend.url())
        AppHost.cardWithText(options, "Anna").performClick()
        // Two entries mean both options now show their results.
        AppHost.waitFor(30, "the results") { results(options).takeIf { it.size == 2 } }
        AppHost.cardWithText(options, "Ben").performClick()
        // The tap on the other option after voting changes nothing: the first answer keeps 100
        // percent and the other 0.
        assertEquals(mapOf("Anna" to 100f, "Ben" to 0f), results(options))
    }

    @Test
    fun powerPollQuestionsOpenOneAfterTheOtherOnceAnswered() {
        val screen = openCard<ZenneLiaFragment>("Three questions")
        val options = screen.findViewById<RecyclerView>(R.id.rvFragmentZenneLia)
        val next = screen.findViewById<View>(R.id.btnZenneLiaNext)
        // The row is looked up but not tapped, so Next must still be disabled with no answer
        // given.
        AppHost.cardWithText(options, "Ben")
        assertFalse(next.isEnabled)
        AppHost.cardWithText(options, "Ben").performClick()
        assertEquals(mapOf("Anna" to 0f, "Ben" to 100f), AppHost.waitFor(30, "the results") { results(options).takeIf { it.size == 2 } })
        AppHost.cardWithText(options, "Anna").performClick()
        // A second tap on the other answer leaves the counted results unchanged.
        assertEquals(mapOf("Anna" to 0f, "Ben" to 100f), results(options))
        // Next opens the second question, whose answers are bound into the same recycler.
        next.performClick()
        AppHost.cardWithText(options, "Cleo & Dan").performClick()
        assertEquals(mapOf("Anna & Ben" to 0f, "Cleo & Dan" to 100f), AppHost.waitFor(30, "the results") { results(options).takeIf { it.size == 2 } })
    }

    @Test
    fun swingOMeterShowsTheOverallResultOfTheVotesWithAChangedVoteReplaced() {
        val meter = openCard<SwingOMeterFragment>("Couple or not?")
        fun overall() = (meter.findViewById<View>(R.id.flOverall).layoutParams as ConstraintLayout.LayoutParams).horizontalBias
        meter.findViewById<View>(R.id.rightAvatar).performClick()
        // One tap on the right avatar moves the overall marker to a bias of 0.55. The second tap
        // replaces this user's vote instead of adding one, giving 0.6.
        AppHost.waitFor(30, "the overall result") { overall().takeIf { Math.abs(it - 0.55f) < 0.001f } }
        meter.findViewById<View>(R.id.rightAvatar).performClick()
        AppHost.waitFor(30, "the overall result with the vote replaced") { overall().takeIf { Math.abs(it - 0.6f) < 0.001f } }
        repeat(9) { meter.findViewById<View>(R.id.rightAvatar).performClick() } // 8 steps to the right end, and one past it that is ignored
        // After the ignored extra tap, the user's own marker stays at bias 1, the right edge.
        assertEquals(1f, (meter.findViewById<View>(R.id.flYou).layoutParams as ConstraintLayout.LayoutParams).horizontalBias)
    }
}
