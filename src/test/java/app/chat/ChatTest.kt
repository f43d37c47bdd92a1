package app.chat

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import de.rtl2apps.loveisland.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.modules.user.UserProfileActivity

/** Job 27: a signed-in user's chat message goes through the chat socket to the room and comes back into the list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatTest {

    @Test
    fun sentMessageReachesTheRoomAndComesBack() {
        val main = AppHost.startToMain()
        AppHost.waitFor(10, "the profile icon") { main.findViewById<View>(R.id.profile)?.takeIf { it.isShown } }.performClick()
        val profile = AppHost.launch<UserProfileActivity>(AppHost.nextScreen(main))
        AppHost.signIn(profile, AppHost.waitFor(10, "the login button") { profile.findViewById<View>(R.id.btnRegisterAndLogin)?.takeIf { it.isShown } })
        AppHost.openModule(main, "chat")
        val input = AppHost.waitFor(10, "the input") { main.findViewById<EditText>(R.id.etMessage) }
        val send = main.findViewById<View>(R.id.btnSend)
        val list = main.findViewById<RecyclerView>(R.id.rvChat)
        input.setText("Hello room")
        send.performClick()
        AppHost.waitFor(30, "the message in the list") { ArrayList<View>().also { list.findViewsWithText(it, "Hello room", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull() }
    }
}
