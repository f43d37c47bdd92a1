package app.ads

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import de.rtl2apps.loveisland.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost

/**
 * Job 38 after "Reject all" on the consent screen of a first start (a class of its own, as AdsAfterAcceptAllTest): the
 * start page's feed and an article ask the ad SDK's consent manager, which allows no ad server call, and no ad is
 * requested.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdsAfterRejectAllTest {

    private val log = AppHost.readLog()

    @After fun consentOff() = AppHost.backend.consent(false)

    @Test
    fun neitherTheStartPageNorAnArticleCallsTheAdServer() {
        val main = AppHost.startWithConsent("Reject all") as FragmentActivity
        AppHost.rowWithText(main.findViewById(R.id.startPageRv), "Islanders")

        AppHost.tapTab(main, R.id.nav_item_2)
        AppHost.cardWithText(AppHost.waitFor(30, "the news list") { main.findViewById<RecyclerView>(R.id.rvNews) }, "The story so far").performClick()
        AppHost.waitFor(30, "the article") { main.supportFragmentManager.fragments.firstOrNull { it is app.newsfeed.NewsFeedFragment } }
        assertTrue("allowed to call adserver: false" in log)
        assertTrue(log.none { it == "allowed to call adserver: true" || it.startsWith("loadad for adslot") || it.startsWith("BannerAdSlot") || it == "No fill." })
    }
}
