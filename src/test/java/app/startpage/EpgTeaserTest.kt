package app.startpage

import android.widget.Button
import androidx.fragment.app.FragmentActivity
import app.chat.ChatFragment
import de.rtl2apps.loveisland.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost

/** Job 26: the start page's EPG teaser offers the check-in while an episode runs, opens the chat, and offers the chat once the user checked in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EpgTeaserTest {

    private fun teaserButton(main: FragmentActivity, text: String) =
        AppHost.waitFor(30, "the teaser's '$text' button") { main.findViewById<Button>(R.id.epgButton)?.takeIf { it.isShown && it.text == text } }

    @Test
    fun runningEpisodeOffersCheckInThenChat() {
        val main = AppHost.startToMain() as FragmentActivity
        teaserButton(main, "Check in")
        AppHost.signInFromProfile(main)
        teaserButton(main, "Check in").performClick()
        // the chat opens and checks the signed-in user in for the running episode
        AppHost.waitFor(10, "the chat") { main.supportFragmentManager.fragments.firstOrNull { it is ChatFragment } }
        AppHost.waitFor(30, "the check-in") { main.findViewById<android.widget.TextView>(R.id.chatMenuCheckinsCount)?.text?.takeIf { it == "1" } }
        AppHost.tapTab(main, R.id.nav_item_1)
        teaserButton(main, "Chat now")
    }
}
