package rtl2.whitelabel.tracking.consent

import analytics.TrackingInit
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.utils.PreferencesManager
import analytics.TrackingSetupProperties

/** Job 37 on a later start (a new process) of a user who chose "Reject all" before: no vendor tracker gets an event. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoredConsentTest {

    @Test
    fun aStoredRejectionKeepsTheVendorsOutFromTheStart() {
        AppHost.boot()
        AppHost.backend.consent(true)
        // what the first start left in the app's storage: the consent screen shown, all vendors rejected;
        // the new process sets its tracking up from it (Robolectric made the application before the test could store it)
        val app = RuntimeEnvironment.getApplication()
        PreferencesManager.consentShown = true
        app.getSharedPreferences("consent_service_standin", Context.MODE_PRIVATE).edit().putBoolean("accepted_all", false).commit()
        TrackingInit.setup(app, app as TrackingSetupProperties)
        val hits = AppHost.backend.trackingHits.size
        AppHost.startToMain()
        AppHost.waitFor(20, "the splash screen view at the tracking proxy") { AppHost.backend.trackingHits.drop(hits).firstOrNull { it["d3"]?.asString == "Splashscreen" } }
        assertEquals(0, ConsentTest.vendorCalls())
    }
}
