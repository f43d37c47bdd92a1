/*
 * Boots the host with the backend reporting maintenance and starts the splash directly. The test
 * finds the MaintenanceDialogFragment among the child fragments of the splash's fragments and
 * checks its title and message. Maintenance is switched off before the dialog's OK is tapped, and
 * the splash must then start TutorialActivity.
 */
package dialog

import android.widget.TextView
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.modules.tutorial.TutorialActivity
import rtl2.whitelabel.splash.SplashActivity

/** Job 2: with the backend in maintenance the splash shows the maintenance dialog; its retry reloads the config and the start goes on once maintenance is over. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MaintenanceDialogTest {

    @Test
    fun maintenanceDialogRetriesUntilTheBackendIsBack() {
        AppHost.boot()
        AppHost.backend.maintenance(true)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val dialog = AppHost.waitFor(20, "the maintenance dialog") {
                // The dialog fragment sits one level down, in the child fragment manager of one of
                // the splash's fragments, so the search goes through each of them.
                splash.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<MaintenanceDialogFragment>().firstOrNull()?.dialog?.takeIf { it.isShowing }
            }
            assertEquals("Maintenance", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
            assertEquals("Back soon.", dialog.findViewById<TextView>(R.id.tv_message).text.toString())

            AppHost.backend.maintenance(false)
            // Maintenance is already off when this retry is tapped, so the reloaded config lets
            // the start go on.
            dialog.findViewById<TextView>(R.id.ok_action).performClick()
            assertEquals(TutorialActivity::class.java.name, AppHost.nextScreen(splash).component!!.className)
        } finally {
            // This is reset in finally because the backend is shared by the whole test JVM; a
            // failed assert can't leave later tests in maintenance.
            AppHost.backend.maintenance(false)
        }
    }
}
