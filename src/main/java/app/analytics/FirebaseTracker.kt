/*
 * For each non-null tracking event, rewrites the event's parameters and name into the keys and
 * event names the Firebase Analytics logging expects. Work runs on a private single-thread
 * coroutine scope, after the global tracking switch is checked on the caller's thread. Parameters
 * are renamed, dropped or copied into a Bundle first. A chain of name checks then renames the
 * event, adds marker values and strips keys that would otherwise go along. formatSeconds turns a
 * length value into an HH:mm:ss string for the video_length parameter.
 */
package app.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import app.tracking.TrackEvent
import analytics.TrackListener
import analytics.TrackingManager
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import rtl2.whitelabel.core.utils.logd
import rtl2.whitelabel.core.utils.loge

@SuppressLint("MissingPermission")
class FirebaseTracker(applicationContext: Context) : TrackListener, CoroutineScope
{
    // A single worker thread keeps events in submission order and builds each Bundle without
    // overlapping another.
    private val executor: ExecutorService = Executors.newScheduledThreadPool(1)
    private val dispatcher: ExecutorCoroutineDispatcher = executor.asCoroutineDispatcher()
    private val job: CompletableJob = Job()
    // Stays null if getInstance throws; events are then still built, but the safe call at logEvent
    // sends nothing.
    private var analytics: FirebaseAnalytics? = null

    override val coroutineContext: CoroutineContext
        get() = dispatcher + job

    init {
        try {
            // Catching Throwable means a failing Firebase setup only logs an error and never
            // breaks construction of the tracker.
            analytics = FirebaseAnalytics.getInstance(applicationContext)
        } catch (e: Throwable) {
            loge("Firebase analytics initialisation failed: ", e)
        }
    }

    override fun onTrackEvent(action: TrackEvent?) {
        // Checked at submission time, so events already queued still run if tracking is disabled
        // afterwards.
        if (!TrackingManager.trackingEnabled) return
        launch {
            logd("FIREBASE report action: ${action?.key}")
            val bundle = Bundle()
            if (action != null) {
                // Only the second element of each param pair is used as the value; the first is
                // ignored.
                action.params.forEach {
                    var value = it.value.second
                    // Mapped keys are written under their new name even when the value is empty or
                    // "na". The listed ignored keys are dropped. Any other key is copied
                    // unchanged, but only when its value is neither "" nor "na".
                    when (it.key) {
                        "videoid" -> bundle.putString("video_id", value)
                        "v_adslot" -> bundle.putString("ad_type", value)
                        "v_posrel" -> bundle.putString("quartile", value)
                        "V_Teil" -> bundle.putString("part", value)
                        "V_Contentform" -> bundle.putString("content_form", value)
                        "Item_id" -> bundle.putString("item_id", value)
                        "v_titel" -> bundle.putString("title", value)
                        "content type" -> bundle.putString("content_type", value)
                        "v_starttyp" -> {
                            // Only the exact value "user" is rewritten; every other start type
                            // passes through unchanged.
                            if (value == "user") value = "manual"
                            bundle.putString("start_type", value)
                        }
                        "v_videolaenge" -> {
                            // For example, "95" stays 95 seconds and becomes "00:01:35", and
                            // "95500" is read as milliseconds and also becomes "00:01:35".
                            value = formatSeconds(value)
                            bundle.putString("video_length", value)
                        }
                        "apisource", "site_zone", "v_bitrate", "v_netztyp", "v_id", "v_zaehlpixel_version", "val" -> { /* These params are ignored */ }
                        else -> if (value != "" && value != "na") {
                            bundle.putString(it.key, value)
                        }
                    }
                }

                // The renaming blocks below each test the current name. None of them produces a
                // name a later block tests, so at most one block applies to any event.
                var eventName = action.eventName

                if (eventName == "view") {
                    eventName = "video_view"
                    // Removes quartile and ad_type, which the param loop may have added, so view
                    // events never carry them.
                    bundle.putString("video_view_cm", "1")
                    bundle.remove("quartile")
                    bundle.remove("ad_type")
                }
                // Both error kinds end up as video_error, told apart only by the type value; both
                // carry the same fixed message.
                if (eventName == "error") {
                    eventName = "video_error"
                    bundle.putString("type", "error")
                    bundle.putString("video_error_cm", "1")
                    bundle.putString("message", "videoItem invalid")
                }
                if (eventName == "setupError") {
                    eventName = "video_error"
                    bundle.putString("type", "setup-error")
                    bundle.putString("video_error_cm", "1")
                    bundle.putString("message", "videoItem invalid")
                }
                if (eventName == "heartbeat") {
                    eventName = "video_heartbeat"
                    bundle.putString("watched_seconds_cm", "5")
                    bundle.remove("ad_type")
                }
                if (eventName == "ready") {
                    eventName = "video_player_ready"
                    bundle.remove("ad_type")
                    bundle.remove("quartile")
                }
                // Play keeps its original event name and only has the two keys stripped.
                if (eventName == "play") {
                    bundle.remove("ad_type")
                    bundle.remove("quartile")
                }
                if (eventName == "adImpression") {
                    eventName = "video_playAd"
                    bundle.putString("video_playAd_cm", "1")
                    bundle.remove("quartile")
                }
                if (eventName == "video_sendungsstart") {
                    bundle.putString("video_sendungsstart_cm", "1")
                    bundle.remove("ad_type")
                    bundle.remove("quartile")
                }
                if (eventName == "video_quartile_view") {
                    bundle.putString("video_quartile_view_cm", "1")
                    bundle.remove("ad_type")
                }
                if (eventName == "complete") {
                    eventName = "video_completed"
                    bundle.putString("video_completed_cm", "1")
                    bundle.remove("ad_type")
                    bundle.remove("quartile")
                }
                if (eventName == "push_subscription") {
                    eventName = "push_subscribe_actor"
                    bundle.putString("screen_name", "Push-Benachrichtigungen")
                }
                // Applies only when the param loop already copied a screen_name with exactly this
                // value; other screen names are left as they are.
                if (eventName == "select_screen" && bundle.getString("screen_name") == "Alle Videos") {
                    bundle.putString("screen_name", "Folgen")
                }

                // Added to every logged event and overwrites any param copied under the same key.
                bundle.putString("tracking_concept_version", "1.0.6")

                bundle.apply {
                    analytics?.logEvent(eventName, this)
                }
            }
        }
    }

    // Null or non-numeric input counts as 0 and gives "00:00:00". The cutoff is strict, so 20000
    // stays seconds and gives "05:33:20", while 20001 becomes 20 seconds and gives "00:00:20".
    fun formatSeconds(milliseconds: String?): String? {
        var seconds: Int = milliseconds?.toIntOrNull() ?: 0

        // Values above 20000 are taken as milliseconds
        if (seconds > 20000) {
            // Float division then truncation: 95500 gives 95.5, which becomes 95.
            seconds = (seconds / 1000f).toInt()
        }

        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between calls.
        val formatter = SimpleDateFormat("HH:mm:ss")
        // The seconds are formatted as a Date counted from the epoch; UTC keeps the local offset
        // out of the hours, so the result reads as a duration.
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(Date(TimeUnit.SECONDS.toMillis(seconds.toLong())))
    }
}
