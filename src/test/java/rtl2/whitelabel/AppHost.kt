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
        // a browser, as on a device (the sign-in opens its page in it)
        val pm = shadowOf(application.packageManager)
        pm.installPackage(android.content.pm.PackageInfo().apply { packageName = "host.browser"; signatures = arrayOf(android.content.pm.Signature("00")) })
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.fromParts("http", "", null)).addCategory(Intent.CATEGORY_BROWSABLE),
            android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply { packageName = "host.browser"; name = "Browser" }
                filter = android.content.IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https") }
            })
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

    /** The next screen of the app that [activity] starts (skipping system intents such as permission requests). */
    fun nextScreen(activity: Activity, seconds: Int = 20): Intent =
        waitFor(seconds, "a screen started from ${activity.javaClass.simpleName}") {
            generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }
        }

    /** Taps the bottom navigation slot [item] (R.id.nav_item_1..4) of the main screen. */
    fun tapTab(main: Activity, item: Int) {
        main.findViewById<android.view.ViewGroup>(item).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The view in [root] showing [text], found as the screen settles. */
    fun viewWithText(root: android.view.View, text: String): android.view.View =
        waitFor(10, "a view showing $text") {
            ArrayList<android.view.View>().also { root.findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
        }

    /** Starts the activity of [intent] the way the host does and brings it to the front. */
    fun <A : Activity> launch(intent: Intent): A {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(type, intent).setup().also { controllers[it.get()] = it }.get()
    }

    /** The host's handle on each activity [launch] started, to take it through the background and back. */
    val controllers = java.util.WeakHashMap<Activity, org.robolectric.android.controller.ActivityController<*>>()

    /** Boots, starts the launcher's splash and returns the screen it routes to. */
    fun startApp(): Activity {
        boot()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return launch(nextStarted(splash))
    }

    /** Scrolls [list] through its rows until one shows a view with [text] and returns that view. */
    fun rowWithText(list: androidx.recyclerview.widget.RecyclerView, text: String, seconds: Int = 20): android.view.View =
        waitFor(seconds, "a row showing '$text'") {
            (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
                list.scrollToPosition(i); shadowOf(Looper.getMainLooper()).idle()
                (0 until list.childCount).firstNotNullOfOrNull { c -> list.getChildAt(c).let { row -> ArrayList<android.view.View>().also { row.findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }.firstOrNull() } }
            }
        }

    /** The card (the list's own row, which holds the tap listener) that shows [text]; a user's tap on the text lands on it. */
    fun cardWithText(list: androidx.recyclerview.widget.RecyclerView, text: String, seconds: Int = 20): android.view.View =
        generateSequence(rowWithText(list, text, seconds)) { it.parent as? android.view.View }.first { it.parent === list }

    /** Scrolls [list] through its rows until one holds a view with [id] (a card known by its controls) and returns that row. */
    fun rowWithId(list: androidx.recyclerview.widget.RecyclerView, id: Int, seconds: Int = 20): android.view.View =
        waitFor(seconds, "a row holding view $id") {
            (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
                list.scrollToPosition(i); shadowOf(Looper.getMainLooper()).idle()
                (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<android.view.View>(id) != null }
            }
        }

    /** Taps the button of the start page's EPG teaser (check in or chat now), which opens the chat module. */
    fun openChat(main: Activity) {
        waitFor(30, "the EPG teaser's button") { main.findViewById<Button>(R.id.epgButton)?.takeIf { it.isShown } }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the bottom bar's more slot of [main] and returns the more menu it opens. */
    fun openMoreMenu(main: Activity): Activity {
        tapTab(main, R.id.nav_item_4)
        return launch(nextScreen(main))
    }

    /** Taps the entry [title] of the more menu [more] and returns the screen it opens. */
    fun tapMoreEntry(more: Activity, title: String): Activity {
        cardWithText(more.findViewById(R.id.more_menu_recycler_view), title).performClick()
        return launch(nextScreen(more))
    }

    /** The player screen that a tap on the clip [title] of the videos module opens. */
    fun openClip(main: Activity, title: String): rtl2.whitelabel.media.MediaPlayerActivity {
        tapTab(main, R.id.nav_item_3)
        cardWithText(main.findViewById(R.id.content_list), title).performClick()
        return launch(nextStarted(main))
    }

    /** The button [buttonId] of the info dialog the app shows on [activity]. */
    fun dialogButton(activity: Activity, buttonId: Int): android.view.View = waitFor(10, "the info dialog") {
        ((activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("ErrorDialog.TAG") as? androidx.fragment.app.DialogFragment)?.dialog?.findViewById<android.view.View>(buttonId)
    }

    /** Taps the header's profile icon on [main] and returns the profile screen it opens. */
    fun openProfile(main: Activity): rtl2.whitelabel.modules.user.UserProfileActivity {
        waitFor(10, "the profile icon") { main.findViewById<android.view.View>(R.id.profile)?.takeIf { it.isShown } }.performClick()
        return launch(nextScreen(main))
    }

    /** A guest on [main] taps the header's profile icon and signs in from the profile it opens. */
    fun signInFromProfile(main: Activity): rtl2.whitelabel.modules.user.UserProfileActivity {
        val profile = openProfile(main)
        signIn(profile, viewWithText(profile.window.decorView, profile.getString(R.string.label_user_profile_login)))
        return profile
    }

    /**
     * Signs in with [loginButton] of [screen]; the host plays the browser: it opens the sign-in page of the
     * authorization intent, which answers with the app's redirect, and hands that to the app as a VIEW intent.
     */
    fun signIn(screen: Activity, loginButton: android.view.View) {
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(100) } // the screen settles, as a user reads it
        loginButton.performClick()
        val authIntent = nextScreen(screen)
        @Suppress("UNCHECKED_CAST")
        val auth = Robolectric.buildActivity(Class.forName(authIntent.component!!.className) as Class<Activity>, authIntent).setup()
        val page = waitFor(10, "the browser") { shadowOf(auth.get()).nextStartedActivity?.data }
        val c = java.net.URL(page.toString()).openConnection() as java.net.HttpURLConnection
        c.instanceFollowRedirects = false
        val redirect = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(c.getHeaderField("Location")))
            .setClassName(screen, "net.openid.appauth.RedirectUriReceiverActivity")
        auth.pause().stop()
        auth.newIntent(nextScreen(launch<Activity>(redirect))).restart().resume()
        shadowOf(screen).receiveResult(authIntent, shadowOf(auth.get()).resultCode, shadowOf(auth.get()).resultIntent)
        waitFor(20, "the sign-in") { rtl2.whitelabel.core.user.UserRepository.isUserLoggedIn.takeIf { it } }
    }

    /**
     * A first start with the backend's consent screen on (the config polled afresh in the foreground, as this JVM may keep an
     * earlier test's): [label] on the consent message, then the tutorial's start button; returns the main screen.
     */
    fun startWithConsent(label: String): Activity {
        boot()
        backend.consent(true)
        (androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle as androidx.lifecycle.LifecycleRegistry).run {
            currentState = androidx.lifecycle.Lifecycle.State.CREATED
            currentState = androidx.lifecycle.Lifecycle.State.RESUMED
        }
        waitFor(20, "the config with the consent screen on") { rtl2.whitelabel.core.config.ConfigsRepository.getConfig().value?.sourcePoint?.enabled?.takeIf { it } }
        val consent = startApp()
        viewWithText(consent.window.decorView, label).performClick()
        return startToMain(launch(nextScreen(consent)))
    }

    /** What the app logs through Timber from now on, as the device log shows it. */
    fun readLog(): List<String> = java.util.concurrent.CopyOnWriteArrayList<String>().also { log ->
        timber.log.Timber.plant(object : timber.log.Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { log += message }
        })
    }

    /** Starts the app and goes through the tutorial with its start button, as a first-time user does; returns the main screen. */
    fun startToMain(tutorial: Activity = startApp()): Activity {
        waitFor(10, "the tutorial's start button") { tutorial.findViewById<Button>(R.id.btnStart) }.performClick()
        return launch<Activity>(nextStarted(tutorial)).also {
            if (tutorial.isFinishing) controllers[tutorial]?.pause()?.stop()?.destroy() // the host ends the finished tutorial
        }
    }
}
