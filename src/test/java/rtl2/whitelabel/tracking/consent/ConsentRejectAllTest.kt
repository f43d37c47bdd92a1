package rtl2.whitelabel.tracking.consent

import consent.ConsentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost

/**
 * Job 37 after "Reject all" on a first start, in a process of its own (a filter left by an earlier choice would hide a
 * leak): no vendor tracker (Firebase, Google Analytics, Nielsen, Branch) gets an event, the app's own proxy tracker does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConsentRejectAllTest {

    @After fun consentOff() = AppHost.backend.consent(false)

    @Test
    fun rejectingAllLeavesOnlyTheAppsOwnTracker() {
        AppHost.startWithConsent("Reject all")
        assertEquals(emptySet<String>(), ConsentManager.foundVendors)
        AppHost.waitFor(20, "screen views at the tracking proxy") { AppHost.backend.trackingHits.isNotEmpty().takeIf { it } }
        assertEquals(0, ConsentTest.vendorCalls())
    }
}
