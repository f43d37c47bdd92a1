package app.pushsettings

import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import de.rtl2apps.loveisland.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.pushsettings.PushSettingsRepository
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost

/** Job 31: the push module lists the config's push sections and the islanders from the backend; a section's switch changes its subscription;
 * back from the system settings with the app's notifications turned off, the switches are off and disabled. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushSettingsTest {

    private fun switchIn(v: View): CompoundButton? = v as? CompoundButton
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { switchIn(g.getChildAt(it)) } }

    /** The switch of the row showing [text], scrolled into view. */
    private fun rowSwitch(main: android.app.Activity, text: String): CompoundButton = AppHost.waitFor(10, "the row $text") {
        val list = main.findViewById<RecyclerView>(R.id.pushSettingsRecyclerView) ?: return@waitFor null
        (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
            list.scrollToPosition(i); list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { row -> ArrayList<View>().also { row.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
        }?.let { switchIn(it) }
    }

    @Test
    fun sectionsAndIslandersAreListedAndASwitchChangesTheSubscription() {
        val main = AppHost.tapMoreEntry(AppHost.openMoreMenu(AppHost.startToMain()), "Push")
        rowSwitch(main, "Cleo")
        val switch = rowSwitch(main, "Episode start")
        val stored = { runBlocking { (PushSettingsRepository.getPushSettings() as SuccessResponse).data!!.listOfPushTopics!!.first { it.topic == "episode_start" }.enabled } }
        val before = switch.isChecked
        assertEquals(before, stored())
        switch.performClick()
        AppHost.waitFor(10, "the subscription stored") { stored().takeIf { it != before } }

        // the app's notifications turned off in the system settings: back in the app, every switch is off and disabled
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        AppHost.controllers[main]!!.pause().stop().restart().start().resume() // back from the settings
        AppHost.waitFor(10, "the switches disabled") { listOf("Episode start", "Cleo").map { rowSwitch(main, it) }.takeIf { s -> s.none { it.isEnabled || it.isChecked } } }
        notifications.setNotificationsEnabled(true)
    }
}
