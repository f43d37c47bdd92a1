/*
 * Runs the voting flow through the UI: the main screen's vote button starts VotingActivity, two
 * options are found by name and tapped, and the dialog's OK sends the votes. Counts are read back
 * from the backend by voting and option id. Once the bonus-vote offer is declined the activity
 * finishes. A second launch must show the no-more-votes dialog, and the count for option "11" must
 * stay at 1.
 */
package app.voting2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.voting.VotingActivity

/**
 * Job 28: the vote button opens the voting list; choosing two islanders and confirming sends the votes, which the backend counts.
 * A user who declines the bonus vote and opens the voting again is told that no votes are left.
 */
@RunWith(RobolectricTestRunner::class)
class VotingTest {

    /**
     * A depth-first search of the view tree for a voteOptionName text equal to name; it returns
     * that text's parent, which the test taps, or null when no such text is shown.
     */
    private fun option(v: View, name: String): View? =
        if (v is TextView && v.id == R.id.voteOptionName && v.text == name) v.parent as View
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { option(g.getChildAt(it), name) } }

    @Test
    fun chosenIslandersAreCountedByTheBackend() {
        val main = AppHost.startToMain()
        AppHost.waitFor(20, "the vote button") { main.findViewById<View>(R.id.vote_view)?.takeIf { it.isShown } }.performClick()
        val voting = AppHost.launch<VotingActivity>(AppHost.nextScreen(main))
        AppHost.waitFor(20, "the options") { option(voting.window.decorView, "Anna") }.performClick()
        option(voting.window.decorView, "Ben")!!.performClick()
        AppHost.dialogButton(voting, R.id.ok_action).performClick()
        // Voting 1 must hold one vote for option id 12, and the next line checks option id 11 the
        // same way.
        AppHost.waitFor(20, "the votes counted") { AppHost.backend.votes(1, "12").takeIf { it == 1 } }
        assertEquals(1, AppHost.backend.votes(1, "11"))

        // The same cancel button id is used by other dialogs, so its text must match the
        // bonus-vote cancel label before it is tapped.
        AppHost.waitFor(20, "the bonus-vote offer") {
            AppHost.dialogButton(voting, R.id.cancel_action).takeIf { (it as TextView).text == voting.getString(R.string.voting_second_vote_dialog_cancel_button) }
        }.performClick()
        AppHost.waitFor(10, "the voting closed") { voting.isFinishing.takeIf { it } }
        main.findViewById<View>(R.id.vote_view).performClick()
        val again = AppHost.launch<VotingActivity>(AppHost.nextScreen(main))
        AppHost.waitFor(10, "the no-more-votes dialog") {
            AppHost.dialogButton(again, R.id.ok_action).takeIf { (it as TextView).text == again.getString(R.string.voting_no_more_votes_dialog_confirm) }
        }
        // Still one, so the second visit sent no vote.
        assertEquals(1, AppHost.backend.votes(1, "11"))
    }
}
