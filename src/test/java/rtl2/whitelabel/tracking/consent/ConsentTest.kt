package rtl2.whitelabel.tracking.consent

import android.app.Activity
import android.widget.Button
import com.google.firebase.analytics.FirebaseAnalytics
import consent.ConsentManager
import org.junit.After
import org.junit.Assert.assertEquals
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
 * Jobs 8 and 37: with the consent screen on in the config, a first start shows the consent message; the user's
 * choice filters the trackers, the events held until then go out, and the start goes on to the tutorial.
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
    fun rejectingAllLeavesOnlyTheAppsOwnTracker() {
        val firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.size
        val hits = AppHost.backend.trackingHits.size
        assertEquals(TutorialActivity::class.java, choose("Reject all").javaClass)
        assertEquals(emptySet<String>(), ConsentManager.foundVendors)
        AppHost.waitFor(20, "the held events at the tracking proxy") { (AppHost.backend.trackingHits.size > hits).takeIf { it } }
        assertEquals(firebase, FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.size)
    }

    @Test
    fun acceptingAllRoutesTheHeldEventsToTheTrackersTheyName() {
        val tutorial = choose("Accept all")
        assertEquals(TutorialActivity::class.java, tutorial.javaClass)
        assertTrue(ConsentManager.foundVendors.containsAll(listOf("v1", "v2", "v8")))
        val events = AppHost.waitFor(20, "the held events at Firebase") {
            FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.map { it.first }.takeIf { "consent_changed" in it }
        }
        assertTrue("install" in events)
        AppHost.waitFor(20, "the splash screen view at the tracking proxy") { AppHost.backend.trackingHits.firstOrNull { it["d3"]?.asString == "Splashscreen" } }
    }
}
