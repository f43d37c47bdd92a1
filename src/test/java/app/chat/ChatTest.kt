package app.chat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat2.ChatAdapter
import de.rtl2apps.loveisland.R
import io.socket.client.IO
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.sockets.models.MessageModel
import java.util.Base64

/** Job 27: a signed-in user in the chat module: messages, like, reply, report, block, the server's removal/slow-down/countdown/pause/ban, activities and check-ins tabs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatTest {

    @Test
    fun messagesActionsAndServerControlsInTheRoom() {
        val main = AppHost.startToMain()
        AppHost.signInFromProfile(main)
        AppHost.openChat(main)
        // the room is joined and the user checked in to the running episode (TV check-in): the count shows it
        AppHost.waitFor(30, "the check-in count") { main.findViewById<TextView>(R.id.chatMenuCheckinsCount).text.takeIf { it == "1" } }
        val input = main.findViewById<EditText>(R.id.etMessage)
        val send = main.findViewById<View>(R.id.btnSend)
        val list = main.findViewById<RecyclerView>(R.id.rvChat)

        send.performClick() // an empty message is not sent
        input.setText("Hello room")
        send.performClick()
        val mine = AppHost.rowWithText(list, "Hello room", 30).parent.parent as View
        assertEquals("", input.text.toString())
        assertEquals(1, list.adapter!!.itemCount)

        // like: the count shows one like
        mine.findViewById<View>(R.id.likeButton).performClick()
        AppHost.waitFor(10, "the like") { mine.findViewById<TextView>(R.id.likesCount).text.takeIf { it == "1" } }
        // reply: the mention goes into the input; the reply reaches the room and the author's activities
        mine.findViewById<View>(R.id.replyButton).performClick()
        AppHost.waitFor(10, "the mention") { input.text.toString().takeIf { it.startsWith("@tester") } }
        input.append("me too")
        send.performClick()
        AppHost.rowWithText(list, "me too", 30)
        AppHost.waitFor(20, "the activities badge") { main.findViewById<View>(R.id.chatMenuActivitiesBadge).takeIf { it.isShown } }
        val activities = tab(main, "Activities") as TextView
        activities.performClick()
        AppHost.viewWithText(main.findViewById(R.id.activitiesView), "replied to your message Hello room: @tester me too")
        assertNotEquals((tab(main, "Chat") as TextView).currentTextColor, activities.currentTextColor) // the open tab looks different
        tab(main, "Chat").performClick()

        // another user writes; reporting the message reaches the room's moderation, blocking the user removes their messages
        val anna = IO.socket(AppHost.backend.chatUrl(), IO.Options().apply { transports = arrayOf("websocket"); forceNew = true }).connect()
        val claims = """{"legacy_uid":"u-anna","preferred_username":"Anna","avatar":"${AppHost.backend.url()}/img/anna.png"}"""
        anna.emit("authenticate", JSONObject().put("token", "e30." + Base64.getUrlEncoder().encodeToString(claims.toByteArray()) + "."))
        anna.emit("message", JSONObject().put("text", "Hi from Anna"))
        (AppHost.rowWithText(list, "Hi from Anna", 30).parent.parent as View).findViewById<View>(R.id.reportButton).performClick()
        AppHost.waitFor(10, "the report sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_settings) }.performClick()
        AppHost.dialogButton(main, R.id.ok_action).performClick()
        AppHost.waitFor(10, "the report") { AppHost.backend.reports(message(list, "Hi from Anna").id).takeIf { it == setOf("u-tester/Anna") } }
        anna.emit("message", JSONObject().put("text", "Anna again"))
        (AppHost.rowWithText(list, "Anna again", 30).parent.parent as View).findViewById<View>(R.id.reportButton).performClick()
        AppHost.waitFor(10, "the block entry") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_logout) }.performClick()
        AppHost.dialogButton(main, R.id.ok_action).performClick()
        AppHost.waitFor(10, "Anna's messages gone") { list.adapter!!.itemCount.takeIf { it == 2 } }
        anna.close()
        // a moderator removes the reply: it leaves the list
        AppHost.backend.remove(message(list, "@tester me too").id)
        AppHost.waitFor(10, "the removed reply") { list.adapter!!.itemCount.takeIf { it == 1 } }

        // the server slows the room down: a second message within the wait is held back with the app's notice
        AppHost.backend.slowDown(30_000)
        AppHost.waitFor(10, "the slow-down") { input.setText("again"); send.performClick(); ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith("Please wait") } }
        AppHost.backend.slowDown(0)
        // the server announces that the room closes
        AppHost.backend.closeCountdown(true, 60_000)
        AppHost.waitFor(10, "the countdown") { main.findViewById<TextView>(R.id.chatCloseCountdown).takeIf { it.isShown && it.text.startsWith("The chat closes in") } }
        // the server pauses the room: list and input give way to the notice
        AppHost.backend.pause(true)
        AppHost.waitFor(10, "the paused room") { main.findViewById<View>(R.id.tvChatNotActive).takeIf { it.isShown && !input.isShown } }
        AppHost.backend.pause(false)
        AppHost.waitFor(10, "the room again") { input.takeIf { it.isShown } }
        // the user pauses the chat: the first tap already says so; the second resumes it
        main.findViewById<View>(R.id.chatMenuPlayPauseBtn).performClick()
        assertEquals(main.getString(R.string.chat_paused), ShadowToast.getTextOfLatestToast())
        main.findViewById<View>(R.id.chatMenuPlayPauseBtn).performClick()

        // the check-ins tab lists the user's TV check-in
        tab(main, "Check-ins").performClick()
        AppHost.viewWithText(main.findViewById(R.id.checkinsView), "tester")

        // a moderator bans the user: sending is refused with the app's notice
        tab(main, "Chat").performClick()
        AppHost.backend.ban("u-tester")
        AppHost.waitFor(10, "the ban notice") {
            input.setText("still here"); send.performClick()
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { d -> ArrayList<View>().also { d.findViewsWithText(it, "Account blocked", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull() }
        }
    }

    /** A tab of the chat's top navigation, found by the word it shows. */
    private fun tab(main: android.app.Activity, word: String) = AppHost.viewWithText(main.findViewById(R.id.topNavigation), word)

    private fun message(list: RecyclerView, text: String) =
        (list.adapter as ChatAdapter).let { a -> (0 until a.itemCount).map { a.getItem(it)!!.data as MessageModel } }.first { it.text == text }
}
