/*
 * Drives the tracking queue through its consent gate and its routing. A recording listener and the
 * Firebase instance's logged events show which tracker each event reached. The test polls for
 * delivery because events are handled asynchronously.
 */
package analytics

import analytics2.AnalyticsEvent
import analytics2.ReadChatMessagesEvent
import analytics2.SendChatMessageEvent
import app.analytics.FirebaseTracker
import app.tracking.BaseEvent
import app.tracking.TrackEvent
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rtl2.whitelabel.core.utils.PreferencesManager
import java.util.concurrent.CopyOnWriteArrayList

/** The app's event queue as TrackingInit sets it up at start: dropped until consent was shown, then routed by event classes. */
@RunWith(RobolectricTestRunner::class)
class TrackingManagerTest {

    /**
     * Keeps every non-null event it is handed. The list is a copy-on-write list because delivery
     * and the assertions can run on different threads.
     */
    private class Recorder : TrackListener {
        val received = CopyOnWriteArrayList<TrackEvent>()
        override fun onTrackEvent(action: TrackEvent?) { action?.let { received.add(it) } }
    }

    /**
     * A bare event whose key and target tracker classes each step sets.
     */
    private class Named(override val key: AnalyticsEvent, override val eventClasses: List<Class<*>>) : BaseEvent()

    private fun firebaseNames() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.map { it.first }

    @Test
    fun eventsBeforeConsentAreDroppedThenDeliveredToTheNamedTrackersOnly() {
        val recorder = Recorder()
        TrackingManager.listeners.add(recorder)
        TrackingManager.trackingEnabled = true
        PreferencesManager.consentShown = false
        TrackingManager.onTrackEvent(Named(SendChatMessageEvent, listOf(Recorder::class.java)))
        // Gives the queue time to handle, and drop, the pre-consent event. Without the pause it
        // could still be pending when consent flips.
        Thread.sleep(500)

        PreferencesManager.consentShown = true
        val sent = Named(ReadChatMessagesEvent, listOf(Recorder::class.java))
        TrackingManager.onTrackEvent(sent)
        TrackingManager.onTrackEvent(Named(SendChatMessageEvent, listOf(FirebaseTracker::class.java)))
        val end = System.currentTimeMillis() + 5000
        // Polls every 50 ms for up to five seconds until the Firebase event appears, since
        // delivery is asynchronous.
        while (SendChatMessageEvent.key !in firebaseNames() && System.currentTimeMillis() < end) Thread.sleep(50)
        // Only the post-consent event routed to the recorder arrived. The pre-consent one and the
        // one routed to Firebase are absent.
        assertEquals(listOf<TrackEvent>(sent), recorder.received)
        assertTrue(SendChatMessageEvent.key in firebaseNames())
        assertTrue(ReadChatMessagesEvent.key !in firebaseNames())
    }
}
