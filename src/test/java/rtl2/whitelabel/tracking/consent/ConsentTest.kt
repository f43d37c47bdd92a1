package rtl2.whitelabel.tracking.consent

import android.app.Activity
import android.widget.Button
import analytics.TrackingManager
import app.analytics.GaTracker
import com.google.android.gms.analytics.Tracker
import com.nielsen.app.sdk.AppSdk
import io.branch.referral.util.BranchEvent
import tracking.nielsen.NielsenTracker
import com.google.firebase.analytics.FirebaseAnalytics
import consent.ConsentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.modules.tutorial.TutorialActivity

/**
 * Jobs 8 and 37: with the consent screen on in the config, a first start shows the consent message; the events
 * before the choice are dropped, the choice filters the trackers (after "Accept all" the vendors get events, after
 * "Reject all" only the app's own proxy tracker: ConsentRejectAllTest), and the start goes on to the tutorial.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConsentTest {

    @Before fun consentOn() { AppHost.boot(); AppHost.backend.consent(true) }
    @After fun consentOff() = AppHost.backend.consent(false)

    private fun choose(label: String): Activity {
        val consent = AppHost.startApp()
        assertEquals(ConsentActivity::class.java, consent.javaClass)
        AppHost.viewWithText(consent.window.decorView, label).let { it as Button }.performClick()
        return AppHost.launch(AppHost.nextScreen(consent))
    }

    @Test
    fun acceptingAllRoutesTheEventsAfterTheChoiceToTheVendorsAndDropsTheEarlierOnes() {
        val before = vendorCalls()
        val tutorial = choose("Accept all")
        assertEquals(TutorialActivity::class.java, tutorial.javaClass)
        assertTrue(ConsentManager.foundVendors.containsAll(listOf("v1", "v2", "v8")))
        AppHost.startToMain(tutorial)
        val events = AppHost.waitFor(20, "events at Firebase") {
            FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.map { it.first }.takeIf { "consent_changed" in it }
        }
        assertFalse("install" in events) // queued at start, before the consent screen was shown
        assertTrue(vendorCalls() > before + events.size) // Google Analytics too
        AppHost.waitFor(20, "a screen view at the tracking proxy") { AppHost.backend.trackingHits.firstOrNull { it["d3"] != null } }
    }

    companion object {
        /** What the vendor trackers (Firebase, Google Analytics, Nielsen, Branch) have handed to their SDK copies so far. */
        fun vendorCalls(): Int {
            fun Any.field(name: String): Any = javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(this)
            val trackers = TrackingManager.listeners
            return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.size +
                trackers.filterIsInstance<GaTracker>().sumOf { (it.field("tracker") as Tracker).sentHits.size } +
                trackers.filterIsInstance<NielsenTracker>().sumOf { ((it.field("sdk\$delegate") as Lazy<*>).value as AppSdk).calls.size } +
                BranchEvent.getLoggedEvents().size
        }
    }
}
