package rtl2.whitelabel

import android.net.ConnectivityManager
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.main.MainActivity
import rtl2.whitelabel.modules.tutorial.TutorialActivity
import rtl2.whitelabel.splash.SplashActivity

/**
 * Job 1: from the launcher, the splash loads the config from the backend and routes a first-time user through the tutorial to the main screen.
 * Started with no network, the splash shows its error dialog instead, whose OK closes it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun splashLoadsTheConfigAndRoutesThroughTheTutorialToMain() {
        val first = AppHost.startApp()
        assertNotNull(ConfigsRepository.getConfig().value)
        assertEquals(TutorialActivity::class.java, first.javaClass)
        val main = AppHost.startToMain(first)
        assertEquals(MainActivity::class.java, main.javaClass)

        val connectivity = main.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val error = AppHost.waitFor(30, "the offline error dialog") { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing } }
            AppHost.viewWithText(error.window!!.decorView, splash.getString(R.string.default_error_message))
            error.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            AppHost.waitFor(10, "the splash closed") { splash.isFinishing.takeIf { it } }
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network)
        }
    }
}
