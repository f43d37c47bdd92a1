package app.tracking2

import analytics.TrackingManager
import analytics2.VideoQuartileViewEvent
import analytics2.ViewEvent
import app.analytics.FirebaseTracker
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.core.utils.PreferencesManager

/** Quartile events of one playback, as the trackers receive them (Firebase stand-in). */
@RunWith(RobolectricTestRunner::class)
class VideoTrackingReporterTest {

    private val before = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.size

    private fun quartilesLogged() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.drop(before)
        .filter { it.first == VideoQuartileViewEvent.key }.map { it.second.getString("quartile") }

    @Test
    fun eachQuartileIsSentOncePerPlaybackEvenForAVeryShortVideo() {
        PreferencesManager.consentShown = true
        TrackingManager.trackingEnabled = true
        val video = Video(id = "7", title = "clip")
        VideoTrackingReporter.reportProgress(video, ViewEvent, durationInMs = 3, posAbs = 0)
        listOf(1L, 1L, 0L, 1L, 3L).forEach {
            VideoTrackingReporter.reportProgress(video, VideoQuartileViewEvent, durationInMs = 3, posAbs = it)
        }
        // Each Firebase tracker registered so far (one per app start in this JVM) logs every event once.
        val trackers = TrackingManager.listeners.count { it is FirebaseTracker }
        val end = System.currentTimeMillis() + 5000
        while (quartilesLogged().size < 3 * trackers && System.currentTimeMillis() < end) Thread.sleep(50)
        Thread.sleep(300)
        assertEquals(3 * trackers, quartilesLogged().size)
        assertEquals(listOf("1", "2", "4"), quartilesLogged().distinct().sorted())
    }

    @Test
    fun theLastMillisecondsOfAVideoWhoseLengthIsNotAMultipleOfFourAreTheFourthQuartile() {
        PreferencesManager.consentShown = true
        TrackingManager.trackingEnabled = true
        val video = Video(id = "8", title = "clip")
        VideoTrackingReporter.reportProgress(video, ViewEvent, durationInMs = 7, posAbs = 0)
        VideoTrackingReporter.reportProgress(video, VideoQuartileViewEvent, durationInMs = 7, posAbs = 6)
        val trackers = TrackingManager.listeners.count { it is FirebaseTracker }
        val end = System.currentTimeMillis() + 5000
        while (quartilesLogged().size < trackers && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(listOf("4"), quartilesLogged().distinct())
    }
}
