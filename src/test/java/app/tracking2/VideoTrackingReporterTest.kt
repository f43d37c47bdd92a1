/*
 * Feeds playback positions straight into VideoTrackingReporter and counts the quartile events in
 * FirebaseAnalytics' logged events, counting only those logged after this test instance was made.
 * Each registered FirebaseTracker logs every event, so expected counts are multiples of trackers.
 * Results are polled for up to five seconds before the asserts run.
 */
package app.tracking2

import analytics.TrackingManager
import analytics2.VideoQuartileViewEvent
import analytics2.ViewEvent
import app.analytics.FirebaseTracker
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.core.utils.PreferencesManager

/** Quartile events of one playback, as the trackers receive them (Firebase stand-in). */
@RunWith(RobolectricTestRunner::class)
class VideoTrackingReporterTest {

    /**
     * The size is taken when the instance is made, and JUnit makes a new instance per test, so
     * each test sees only the events it caused.
     */
    private val before = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.size

    private fun quartilesLogged() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.drop(before)
        .filter { it.first == VideoQuartileViewEvent.key }.map { it.second.getString("quartile") }

    /** Each Firebase tracker registered so far (one per app start in this JVM) logs every event once. */
    private val trackers get() = TrackingManager.listeners.count { it is FirebaseTracker }

    /**
     * Returns once count quartiles are logged or after five seconds; it never fails by itself, and
     * the asserts after it do.
     */
    private fun awaitQuartiles(count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (quartilesLogged().size < count && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    @Before
    fun consentGiven() {
        // Set before each test so the reporter runs with consent recorded and tracking on.
        PreferencesManager.consentShown = true
        TrackingManager.trackingEnabled = true
    }

    @Test
    fun eachQuartileIsSentOncePerPlaybackEvenForAVeryShortVideo() {
        val video = Video(id = "7", title = "clip")
        // A ViewEvent at position 0 comes before the quartile reports of the same video.
        VideoTrackingReporter.reportProgress(video, ViewEvent, durationInMs = 3, posAbs = 0)
        // With durationInMs 3, the positions repeat and go backwards (1, 1, 0, 1, 3); only
        // quartiles 1, 2 and 4 are expected, each logged once per tracker.
        listOf(1L, 1L, 0L, 1L, 3L).forEach {
            VideoTrackingReporter.reportProgress(video, VideoQuartileViewEvent, durationInMs = 3, posAbs = it)
        }
        awaitQuartiles(3 * trackers)
        // An extra pause so that a duplicate quartile logged late would still be counted by the
        // next assert.
        Thread.sleep(300)
        assertEquals(3 * trackers, quartilesLogged().size)
        assertEquals(listOf("1", "2", "4"), quartilesLogged().distinct().sorted())
    }

    @Test
    fun theLastMillisecondsOfAVideoWhoseLengthIsNotAMultipleOfFourAreTheFourthQuartile() {
        val video = Video(id = "8", title = "clip")
        VideoTrackingReporter.reportProgress(video, ViewEvent, durationInMs = 7, posAbs = 0)
        // Position 6 of a 7 ms video lies in its last milliseconds, and the assert below expects
        // it to be quartile 4.
        VideoTrackingReporter.reportProgress(video, VideoQuartileViewEvent, durationInMs = 7, posAbs = 6)
        awaitQuartiles(trackers)
        assertEquals(listOf("4"), quartilesLogged().distinct())
    }
}
