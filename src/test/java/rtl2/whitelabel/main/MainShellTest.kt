/*
 * Starts a first-time user on the main screen and works its navigation. It checks the bottom bar's
 * labels, taps tabs and swipes the right drawer in. It also taps drawer rows and the left burger.
 * A tab can swap the fragment in the container or start another activity. Drawers move only as
 * frames are drawn, so their waits draw the window before each check.
 */
package rtl2.whitelabel.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import app.newsfeed3.NewsFeedFragment
import app.startpage.StartPageFragment
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.modules.moremenu.MoreMenuActivity
import rtl2.whitelabel.modules.user.UserProfileActivity

/** Job 4: the main screen's bottom tabs come from the config; a tab tap swaps the screen, the fifth entry becomes the more slot;
 * the header's burgers open the drawers of the config's naviLeft and naviRight modules. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainShellTest {

    @Test
    fun tabsFromTheConfigSwitchTheScreenAndTheMoreSlotOpensTheMoreMenu() {
        val main = AppHost.startToMain() as FragmentActivity
        val bar = main.findViewById<android.view.View>(R.id.bottomNavigationBar)
        // Each label must be found in the bottom bar.
        listOf("Start", "News", "Videos", "More").forEach { AppHost.viewWithText(bar, it) }
        // The fragment now in the main container, read afresh on each call.
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        assertTrue(shown() is StartPageFragment)

        // The second tab shows the news feed in place of the start page.
        AppHost.tapTab(main, R.id.nav_item_2)
        AppHost.waitFor(10, "the news tab") { shown() as? NewsFeedFragment }

        // The fourth tab opens the more menu as its own activity and doesn't swap the container.
        AppHost.tapTab(main, R.id.nav_item_4)
        assertEquals(MoreMenuActivity::class.java.name, AppHost.nextScreen(main).component!!.className)
    }

    @Test
    fun eachBurgerOpensItsDrawerWhoseRowOpensItsModule() {
        val main = AppHost.startToMain() as FragmentActivity
        val drawers = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        // A 1×1 bitmap is enough: the frames are drawn for their effect on the drawers, not for
        // their pixels.
        val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        /** Waits as the screen draws its frames, which move the drawers. */
        fun <T> drawn(what: String, done: () -> T?): T = AppHost.waitFor(10, what) { main.window.decorView.draw(frame); done() }
        // the header shows no right burger on a tab's screen: the user swipes the right drawer in from the edge
        val start = SystemClock.uptimeMillis()
        // The swipe runs across the middle of the drawer layout's height.
        val y = drawers.height / 2f
        (0..10).forEach { i ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == 10) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            // Eleven events 20 ms apart move left from the right edge by width/20 a step; with
            // width 1080 the swipe goes from 1079 to 539.
            drawers.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20L, action, drawers.width - 1f - i * drawers.width / 20f, y, 0))
        }
        drawn("the right drawer") { drawers.isDrawerOpen(Gravity.END).takeIf { it } }
        AppHost.cardWithText(main.findViewById(R.id.rvRightDrawerContanier), "Conditions").performClick()
        // Started intents are drained until one names a component; the row opens the user profile
        // screen.
        assertEquals(UserProfileActivity::class.java.name, drawn("the conditions") { generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component != null } }.component!!.className)

        // Once the left burger is on screen, its tap opens the left drawer.
        AppHost.waitFor(10, "the left burger") { main.findViewById<View>(R.id.leftBurger).takeIf { it.isShown } }.performClick()
        drawn("the left drawer") { drawers.isDrawerOpen(Gravity.START).takeIf { it } }
        AppHost.cardWithText(main.findViewById(R.id.leftDrawerRv), "Music").performClick()
        // The music row shows a news feed whose tag ends in feed_music in the main container.
        drawn("the music feed") {
            (main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? NewsFeedFragment)?.takeIf { it.tag!!.endsWith("feed_music") }
        }
    }
}
