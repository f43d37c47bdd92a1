/*
 * Robolectric tests that run whole app starts through AppHost and switch settings of its backend
 * (maintenance, config version, feature discovery). Each setting is turned back off in a finally
 * block, so a failed assertion does not leave it on for the next test. Screens are checked through
 * AppHost.waitFor with lambdas that give null until the wanted state is reached. backgroundAndBack
 * and started hold the two shared steps: a trip of the process lifecycle and the search for a
 * screen that was asked for.
 */
package rtl2.whitelabel.splash

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import de.rtl2apps.loveisland.R
import dialog.MaintenanceDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.main.MainActivity
import rtl2.whitelabel.modules.tutorial.TutorialActivity
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

/**
 * Jobs 33, 3 and 35: the tutorial on a first start; the config polled in the foreground, a new config version restarting the app;
 * the first feature-discovery prompt, shown once: the next start doesn't show it again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRouteTest {

    @Test
    fun tutorialShowsItsPagesAndItsStartButtonOnTheLastOneOnlyOnTheFirstStart() {
        val tutorial = AppHost.startApp()
        assertEquals(TutorialActivity::class.java, tutorial.javaClass)
        // The lambda gives null until the pager's adapter holds both pages, so the wait ends with
        // the pager itself.
        val pager = AppHost.waitFor(10, "the tutorial pages") { tutorial.findViewById<ViewPager2>(R.id.vpTutorial)?.takeIf { it.adapter?.itemCount == 2 } }
        val start = tutorial.findViewById<View>(R.id.btnStart)
        // On the first page the start button is checked through its horizontal scale of 0.
        AppHost.waitFor(10, "the first page without the start button") { (start.scaleX == 0f).takeIf { it } }
        pager.currentItem = 1
        AppHost.waitFor(10, "the start button on the last page") { (start.scaleX == 1f && tutorial.findViewById<View>(R.id.txtDisclaimer).isShown).takeIf { it } }
        start.performClick()
        // The click asks for MainActivity; a second startApp then opens MainActivity straight
        // away, so the tutorial shows only on the first start.
        assertEquals(MainActivity::class.java.name, AppHost.nextScreen(tutorial).component!!.className)
        assertEquals(MainActivity::class.java, AppHost.startApp().javaClass)
    }

    @Test
    fun configIsPolledInTheForegroundAndANewVersionAfterMaintenanceRestartsTheApp() {
        val main = AppHost.startToMain()
        // Maintenance is switched on first, so the config read on the way back to the foreground
        // sees it.
        AppHost.backend.maintenance(true)
        try {
            backgroundAndBack()
            // The foreground poll makes the main screen ask for SplashActivity, whose intent the
            // test then launches itself.
            val splash = AppHost.launch<SplashActivity>(started(main, SplashActivity::class.java))
            // The maintenance dialog sits in a child fragment manager of one of the splash's
            // fragments, so the children of each fragment are searched.
            val dialog = AppHost.waitFor(20, "the maintenance dialog") {
                splash.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<MaintenanceDialogFragment>().firstOrNull()?.dialog?.takeIf { it.isShowing }
            }
            // Draining these leaves only the intents started after the OK click for the check
            // below.
            while (shadowOf(splash).nextStartedActivity != null) Unit // the other open screens asked for the splash too
            AppHost.backend.configVersion(2)
            AppHost.backend.maintenance(false)
            dialog.findViewById<TextView>(R.id.ok_action).performClick()
            val restart = started(splash, SplashActivity::class.java)
            // Masking with the flag checks that the restart clears the task, whatever other flags
            // the intent carries.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        } finally {
            AppHost.backend.maintenance(false)
        }
    }

    @Test
    fun startPageShowsTheFirstFeatureDiscoveryPromptOnItsSegmentControl() {
        AppHost.boot()
        AppHost.backend.featureDiscovery(true)
        try {
            backgroundAndBack() // the config is loaded afresh, not kept from an earlier test in this JVM
            // The lambda gives null until the reloaded config has welneLin set to true.
            AppHost.waitFor(20, "the config with the prompts on") { ConfigsRepository.getConfig().value?.defaults?.welneLin?.takeIf { it } }
            val tutorial = AppHost.startApp()
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10)) // the user reads the tutorial; discovery waits 10 s into a session
            val main = AppHost.startToMain(tutorial)
            // Depth-first search of the view tree for the first PromptView; null when there is
            // none.
            fun prompt(v: View): MaterialTapTargetPrompt.PromptView? = v as? MaterialTapTargetPrompt.PromptView
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { prompt(g.getChildAt(it)) } }
            val shown = AppHost.waitFor(20, "the feature-discovery prompt") { prompt(main.window.decorView) }
            assertEquals("Welcome", shown.promptOptions.primaryText.toString())
            assertEquals(main.findViewById<View>(R.id.segmented_radio_group), shown.promptOptions.targetView)

            // A freshly built and set-up SplashActivity starts a new session, and the screen it
            // asks for next is launched.
            val again = AppHost.launch<android.app.Activity>(AppHost.nextScreen(org.robolectric.Robolectric.buildActivity(SplashActivity::class.java).setup().get())) // a new session
            AppHost.rowWithText(again.findViewById(R.id.startPageRv), "Islanders", 30)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15)) // past the 10 s and the 2 s the first prompt waited
            assertNull("the first prompt again", prompt(again.window.decorView))
        } finally {
            AppHost.backend.featureDiscovery(false)
        }
    }

    /** The app goes to the background and comes back to the foreground (the process lifecycle). */
    private fun backgroundAndBack() = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).run {
        // LifecycleRegistry dispatches ON_PAUSE and ON_STOP when lowered to CREATED, and ON_START
        // and ON_RESUME when raised again, so process-lifecycle observers see a trip to the
        // background.
        currentState = Lifecycle.State.CREATED
        currentState = Lifecycle.State.RESUMED
    }

    private fun started(from: android.app.Activity, screen: Class<*>) = AppHost.waitFor(20, "${screen.simpleName} started") {
        // Pulls recorded start intents until null; those before the first match are consumed and
        // dropped, and a null result means the wait goes on.
        generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }
    }
}
