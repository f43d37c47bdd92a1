package rtl2.whitelabel

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import backend.BackendStandIn
import com.google.firebase.provider.FirebaseInitProvider
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import de.rtl2apps.loveisland.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rtl2.whitelabel.splash.SplashActivity
import java.time.Duration

/**
 * What the Android host and the backend do around the app in the tests: one backend stand-in per
 * test JVM (the app reaches it through the backend.standin setting), the manifest's providers and a
 * device id set up before the first activity, and the app started from its launcher.
 */
object AppHost {

    val backend: BackendStandIn by lazy {
        BackendStandIn().start().also { System.setProperty("backend.standin", it.url()) }
    }

    /** Sets up the host as a device does before the app's first activity. */
    fun boot() {
        backend
        val application = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(application.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "de.rtl2apps.loveisland.firebaseinitprovider")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "de.rtl2apps.loveisland.lifecycle-process")
    }

    /** Runs the main looper (and the app's background threads meanwhile) until [done] gives a value. */
    fun <T> waitFor(seconds: Int = 20, what: String = "condition", done: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            done()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The next activity that [activity] starts. */
    fun nextStarted(activity: Activity, seconds: Int = 20): Intent =
        waitFor(seconds, "an activity started from ${activity.javaClass.simpleName}") { shadowOf(activity).nextStartedActivity }

    /** Starts the activity of [intent] the way the host does and brings it to the front. */
    fun <A : Activity> launch(intent: Intent): A {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Boots, starts the launcher's splash and returns the screen it routes to. */
    fun startApp(): Activity {
        boot()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return launch(nextStarted(splash))
    }

    /** Starts the app and goes through the tutorial with its start button, as a first-time user does; returns the main screen. */
    fun startToMain(tutorial: Activity = startApp()): Activity {
        waitFor(10, "the tutorial's start button") { tutorial.findViewById<Button>(R.id.btnStart) }.performClick()
        return launch(nextStarted(tutorial))
    }
}
