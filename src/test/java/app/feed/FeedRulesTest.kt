/*
 * Checks three list-building rules: where the start page plans its banner and how a loaded banner
 * shifts the rows, how a stored top/flop answer becomes option states, and how a ranking result
 * becomes numbered places. The banner test needs consent so that ads are requested, and it
 * switches consent off at the end.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.feed.items.FeedRowFactory
import de.rtl2apps.loveisland.R
import io.ixvalor.androidads.adslots.AdSlotManager
import io.ixvalor.androidads.adslots.BaseAdSlot
import io.ixvalor.androidads.adslots.banner.BannerAdSlot
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl.whitelabel.ads.ui.items.RVItemGujemAd
import rtl.whitelabel.ads.ui.items.RVItemsFactoryGujemsAds
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.topFlop.TopFlopRepository
import rtl2.whitelabel.core.topFlop.data.TopFlopAnswer
import rtl2.whitelabel.core.topFlop.data.TopFlopData
import rtl2.whitelabel.core.topFlop.data.TopFlopOption
import rtl2.whitelabel.core.topFlop.data.TopFlopOptionState
import rtl2.whitelabel.core.topFlop.data.TopFlopResult
import rtl2.whitelabel.core.topFlop.data.TopFlopType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.lang.ref.WeakReference
import app.feed.ranking.RankingResultItem
import ranking.RankingItems
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.RankingData
import rtl2.whitelabel.core.feed.data.innernewsitem.RankingOption
import rtl2.whitelabel.core.ranking.data.RankingModel
import rtl2.whitelabel.core.ranking.data.RankingResult

/** Rules of feed lists: where a placeholder's banner goes (only a loaded banner is inserted), the places of a ranking's result and the states of top/flop options. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedRulesTest {

    @Test
    fun placeholderPlansABannerAtItsRowWhichOnlyALoadedBannerTakes() {
        // the ads manager loads a slot only with the user's consent to call the ad server
        val rows = AppHost.startWithConsent("Accept all").findViewById<RecyclerView>(R.id.startPageRv)
        val islanders = rows.getChildAdapterPosition(AppHost.cardWithText(rows, "Islanders"))
        val adapter = rows.adapter as RecyclerAdapter
        // the stand-in ad SDK answers no fill: the planned slot stays out of the list
        assertEquals(listOf(AdPosition("startseite", 1, islanders, true)), FeedRowFactory.adPositions)
        // Waits until at least one slot exists and every slot has dropped its listeners, which is
        // taken as the sign that each ad request has answered.
        AppHost.waitFor(30, "the ad answers") { AdSlotManager.slots().takeIf { it.isNotEmpty() && it.all { slot -> slot.adSlotListeners.isEmpty() } } }
        assertEquals(0, adapter.items.count { it is RVItemGujemAd })

        // a banner that loads takes the planned row, a reloaded one replaces it
        repeat(2) {
            // Each round requests ads at the planned positions again and fires onAdLoaded on the
            // newest banner slot by hand. After two rounds a single ad row is expected, so the
            // second banner replaces the first.
            RVItemsFactoryGujemsAds().createAds(FeedRowFactory.adPositions.toMutableList(), rows, false)
            (AdSlotManager.slots().last() as BannerAdSlot).adView.adListener!!.onAdLoaded()
        }
        assertEquals(listOf(islanders), adapter.items.indices.filter { adapter.items[it] is RVItemGujemAd })
        // The inserted banner pushes the Islanders card down by one row, for example from position
        // 3 to position 4.
        assertEquals(islanders + 1, rows.getChildAdapterPosition(AppHost.cardWithText(rows, "Islanders")))
        AppHost.backend.consent(false)
    }

    @Test
    fun topFlopOptionsShowTheStoredAnswerTheirResultsAndExpiry() {
        AppHost.boot()
        val data = { TopFlopData(options = listOf(TopFlopOption(id = 1), TopFlopOption(id = 2)), results = listOf(TopFlopResult(70, 30, 2))) }
        val (open, closed) = runBlocking(Dispatchers.IO) {
            TopFlopRepository.postTopFlopAnswer(null, TopFlopAnswer(feedItemId = 9902, optionId = 2, topOrFlop = TopFlopType.TOP))
            TopFlopRepository.buildTopFlopStates(data(), 9902, true)!!.states to TopFlopRepository.buildTopFlopStates(data(), 9902, false)!!.states
        }
        // Option 1 has no stored answer and gets the result (0, 0, 1). Option 2 was answered TOP
        // for item 9902 and keeps (70, 30, 2). With the flag true, neither option is expired.
        assertEquals(listOf(TopFlopOptionState(null, false, TopFlopResult(0, 0, 1)), TopFlopOptionState(TopFlopType.TOP, false, TopFlopResult(70, 30, 2))), open)
        assertEquals(listOf(true, true), closed!!.map { it.expired })
    }

    @Test
    fun rankingPlacesFollowTheResultMarkingTheUsersMatchesAndKeepTheGivenOrderWithoutOne() {
        val ranking = RankingData(listOf(RankingOption("Anna", id = 1), RankingOption("Ben", id = 2), RankingOption("Cleo", id = 3)))
        val user = RankingModel().apply { options = listOf(3, 2, 1) }
        fun places(result: RankingResult?) = RankingItems.buildFeedItems(FeedDataItem(), result, user, ranking)
            .mapNotNull { it.data as? RankingResultItem.ItemData }.map { "${it.position} ${it.rankingOption.text} ${it.positionMatches}" }
        // The result order is 3, 99, 2. Cleo takes place 1 and matches the user's first pick. Id
        // 99 names no option, so it yields no row but still uses up place 2. Ben takes place 3
        // against the user's second pick, so he does not match.
        assertEquals(listOf("1 Cleo true", "3 Ben false"), places(RankingResult(7, listOf(3, 99, 2))))
        // Without a result, the ranking's own order is kept and no place is marked.
        assertEquals(listOf("1 Anna false", "2 Ben false", "3 Cleo false"), places(null))
    }

    /**
     * adSlots is a private field, so it is read by reflection; weak references that have been
     * cleared are dropped.
     */
    @Suppress("UNCHECKED_CAST")
    private fun AdSlotManager.slots() = (AdSlotManager::class.java.getDeclaredField("adSlots").apply { isAccessible = true }.get(this)
        as List<WeakReference<BaseAdSlot>>).mapNotNull { it.get() }
}
