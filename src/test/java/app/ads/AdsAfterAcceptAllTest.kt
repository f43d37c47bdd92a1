package app.ads

import androidx.recyclerview.widget.RecyclerView
import de.rtl2apps.loveisland.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl.whitelabel.ads.ui.items.RVItemGujemAd
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter

/**
 * Job 38 after "Accept all" on the consent screen of a first start (a class of its own: the ad SDK sets up its consent
 * manager once a process): the start page's feed asks for a banner in its zone and an article (a screen with an ad
 * zone) for an interstitial; the Google Mobile Ads stand-in answers "no fill" to both and the feed shows no ad. The
 * app's log shows the requests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdsAfterAcceptAllTest {

    private val log = AppHost.readLog()

    @After fun consentOff() = AppHost.backend.consent(false)

    @Test
    fun theStartPageAsksForABannerInItsZoneAndAnArticleForAnInterstitialBothFindNoFill() {
        val main = AppHost.startWithConsent("Accept all")
        AppHost.waitFor(20, "the banner's no fill") { log.firstOrNull { it.startsWith("BannerAdSlot failed to load") } }
        assertTrue(log.any { it.endsWith("called with adunit: /6032/Example-App/startseite") })
        assertTrue((main.findViewById<RecyclerView>(R.id.startPageRv).adapter as RecyclerAdapter).items.none { it is RVItemGujemAd })

        AppHost.tapTab(main, R.id.nav_item_2)
        AppHost.cardWithText(AppHost.waitFor(30, "the news list") { main.findViewById<RecyclerView>(R.id.rvNews) }, "The story so far").performClick()
        AppHost.waitFor(20, "the interstitial's no fill") { log.takeIf { "No fill." in it } }
    }
}
