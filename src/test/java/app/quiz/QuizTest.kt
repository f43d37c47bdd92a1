/*
 * Opens quiz, power quiz, swiper and ranking cards from the news tab and checks answer states,
 * result order and ranking outcome. news() starts the app on the news tab. openCard taps a card by
 * title and waits for a matching resumed fragment. Answer states come from adapter items, while
 * the order of swiper results comes from the layout manager.
 */
package app.quiz

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.feed.ranking.RankingResultItem
import com.yuyakaido.android.cardstackview.CardStackView
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import quiz.QuizItem
import quiz.QuizItem.AnswerState.CORRECT
import quiz.QuizItem.AnswerState.TRANSPARENT
import quiz.QuizItem.AnswerState.USER_CORRECT
import quiz.QuizItem.AnswerState.USER_INCORRECT
import ranking.RankingFragment
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import swiper.SwiperFragment

/**
 * Jobs 18, 20, 21: a user opens a quiz, power quiz, swiper or ranking card of the news feed and answers; the app shows the result.
 * Mistakes: Next before an answer stays disabled; the swiper's buttons take no input on its results; a ranking is sent only
 * once every place is filled, and a wrongly placed couple goes back to the picker with the place's remove button.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuizTest {

    private fun openCard(main: FragmentActivity, title: String, screen: (Fragment) -> Boolean): View {
        AppHost.cardWithText(AppHost.waitFor(10, "the news") { main.findViewById<RecyclerView>(R.id.rvNews) }, title).performClick()
        // lastOrNull together with isResumed picks the newest live match. After onBackPressed, the
        // earlier quiz fragment can still be listed in the manager.
        return AppHost.waitFor(10, title) { main.supportFragmentManager.fragments.lastOrNull { screen(it) && it.isResumed } }.requireView()
    }

    private fun news() = (AppHost.startToMain() as FragmentActivity).also { AppHost.tapTab(it, R.id.nav_item_2) }

    @Test
    fun quizAnswerIsMarkedAndPowerQuizEndsWithItsScore() {
        val main = news()
        var options = openCard(main, "Villa quiz") { it is QuizFragment }.findViewById<RecyclerView>(R.id.rv_quiz_options)
        // The local function reads the options variable each time it is called, so it follows the
        // reassignment to the power quiz's recycler below.
        fun states() = (options.adapter as TopFlopAnswerAdapter).items.mapNotNull { it.data as? QuizItem }.associate { it.text to it.type }
        AppHost.cardWithText(options, "10").performClick()
        // This second tap comes after the quiz is answered. The other option stays TRANSPARENT
        // while the first keeps USER_CORRECT.
        AppHost.cardWithText(options, "8").performClick()
        assertEquals(mapOf("8" to TRANSPARENT, "10" to USER_CORRECT), states())

        // Going back returns to the news list before the next card is opened.
        main.onBackPressed()
        val quiz = openCard(main, "Power quiz") { it is QuizFragment }
        options = quiz.findViewById(R.id.rv_quiz_options)
        val next = quiz.findViewById<View>(R.id.feedPageWhoIsWhoBtn)
        AppHost.cardWithText(options, "Island")
        // The answer was only looked up, not tapped, so Next stays disabled.
        assertFalse(next.isEnabled)
        AppHost.cardWithText(options, "Island").performClick()
        next.performClick()
        AppHost.cardWithText(options, "1 week").performClick()
        // A wrong answer marks the user's choice USER_INCORRECT and shows the right one as
        // CORRECT. Other options are left out of the map only if they are not QuizItem rows.
        assertEquals(mapOf("1 week" to USER_INCORRECT, "8 weeks" to CORRECT), states())
        next.performClick()
        // After the last question, the same recycler shows a retry row and the score row.
        AppHost.rowWithText(options, "Try again")
        AppHost.rowWithText(options, "1/2")
    }

    @Test
    fun swiperResultsAreOrderedByTheCountedAnswers() {
        val swiper = openCard(news(), "Hot or not") { it is SwiperFragment }
        // Tapping the action button once it shows moves the stack's top card to index 1. After the
        // back button, the results list appears.
        AppHost.waitFor(10, "the cards") { swiper.findViewById<View>(R.id.actionButton).takeIf { it.isShown } }.performClick()
        AppHost.waitFor(10, "the next card") { swiper.findViewById<CardStackView>(R.id.cardStack).topIndex.takeIf { it == 1 } }
        swiper.findViewById<View>(R.id.backButton).performClick()
        val results = AppHost.waitFor(30, "the results") { swiper.findViewById<RecyclerView>(R.id.rvResults).takeIf { it.isShown && it.adapter != null } }
        // Positions come from the layout manager, so the check covers order in the list, not just
        // presence.
        assertEquals(listOf(0, 1), listOf("Ben", "Anna").map { results.layoutManager!!.getPosition(AppHost.cardWithText(results, it)) })
        // On the results screen, neither button takes input.
        assertFalse(swiper.findViewById<View>(R.id.actionButton).isEnabled || swiper.findViewById<View>(R.id.backButton).isEnabled)
    }

    @Test
    fun rankingShowsTheMergedRankingWithTheUsersMatchingPlaces() {
        val ranking = openCard(news(), "Rank the couples") { it is RankingFragment }
        val picker = AppHost.waitFor(10, "the couples") { ranking.findViewById<RecyclerView>(R.id.rankingOptionsRecycler) }
        // Two picks fill places 1 and 2 and leave the third empty, so no results list exists yet.
        for (couple in listOf("Cleo & Dan", "Anna & Ben")) AppHost.cardWithText(picker, couple).performClick()
        assertNull(ranking.findViewById<View>(R.id.rankingResultsRecycler)) // a place still empty: nothing is sent
        val slots = ranking.findViewById<RecyclerView>(R.id.rankingPlacesRecycler)
        // The remove button on place 2 sends its couple back to the picker. The next two picks
        // then fill places 2 and 3.
        AppHost.cardWithText(slots, ranking.context.getString(R.string.ranking_place, 2)).findViewById<View>(R.id.ivRemoveBtn).performClick()
        for (couple in listOf("Eva & Finn", "Anna & Ben")) AppHost.cardWithText(picker, couple).performClick()
        val results = AppHost.waitFor(30, "the results") { ranking.findViewById<RecyclerView>(R.id.rankingResultsRecycler)?.adapter as? RecyclerAdapter }
        // The adapter can exist before its items are bound, so the wait repeats until ranking
        // result items appear.
        val places = AppHost.waitFor(10, "the places") { results.items.mapNotNull { it.data as? RankingResultItem.ItemData }.takeIf { it.isNotEmpty() } }
        // Each place shows its position, the couple's text and whether the user's pick matches the
        // merged ranking. All three places match here.
        assertEquals(listOf("1 Cleo & Dan true", "2 Eva & Finn true", "3 Anna & Ben true"), places.map { "${it.position} ${it.rankingOption.text} ${it.positionMatches}" })
    }
}
