package app.ads

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.rtl2apps.loveisland.R
import io.ixvalor.androidads.AdaAds
import io.ixvalor.androidads.AdaAdsListener
import io.ixvalor.androidads.consent.Purpose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.ads.AdsActivity
import rtl2.whitelabel.voting.VotingActivity

/**
 * Job 36: the subscriptions module shows the unpaid state (the no-op subscription stays unpaid): its title and the restore
 * link, no trial offer while experiments are off, no cancel link without a subscription; restore shows the loading state.
 * Job 38: the ad SDK is set up when the main screen starts; after the last vote the bonus-vote offer opens the ads screen,
 * which has no ad to play for the app's ad type and closes, and the backend counts no extra vote.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdsAndSubscriptionTest {

    @Test
    fun subscriptionScreenShowsTheUnpaidState() {
        val main = AppHost.tapMoreEntry(AppHost.openMoreMenu(AppHost.startToMain()), "Abo")
        val row = AppHost.viewWithText(main.findViewById(R.id.recyclerView), "Mein Abonnement").parent as View
        assertEquals(View.GONE, row.findViewById<View>(R.id.startTrialButton).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.subscriptionStatusMessage).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.subscriptionCancelLink).visibility) // nothing to cancel
        row.findViewById<View>(R.id.subscriptionRestoreLink).performClick()
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.loadingBar).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.titleTv).visibility)
    }

    private fun option(v: View, name: String): View? =
        if (v is TextView && v.id == R.id.voteOptionName && v.text == name) v.parent as View
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { option(g.getChildAt(it), name) } }

    @Test
    fun adSdkIsSetUpAndTheBonusVoteOfferFindsNoAd() {
        var sdkReady = false
        AdaAds.adsInterface.addListener(object : AdaAdsListener {
            override fun onInitialised() { sdkReady = true }
            override fun onConsentReceived(consents: Map<Purpose, Boolean>) {}
        })
        val main = AppHost.startToMain()
        assertTrue(sdkReady)

        AppHost.waitFor(20, "the vote button") { main.findViewById<View>(R.id.vote_view)?.takeIf { it.isShown } }.performClick()
        val voting = AppHost.launch<VotingActivity>(AppHost.nextScreen(main))
        AppHost.waitFor(20, "the options") { option(voting.window.decorView, "Anna") }.performClick()
        option(voting.window.decorView, "Ben")!!.performClick()
        AppHost.dialogButton(voting, R.id.ok_action).performClick()
        AppHost.waitFor(20, "the bonus-vote offer") {
            AppHost.dialogButton(voting, R.id.ok_action).takeIf { (it as TextView).text == voting.getString(R.string.voting_second_vote_dialog_button) }
        }.performClick()
        val ads = AppHost.launch<AdsActivity>(AppHost.nextScreen(voting))
        AppHost.waitFor(10, "the ads screen closed") { ads.isFinishing.takeIf { it } }
        assertEquals(1, AppHost.backend.votes(1, "11"))
        assertEquals(1, AppHost.backend.votes(1, "12"))
    }
}
