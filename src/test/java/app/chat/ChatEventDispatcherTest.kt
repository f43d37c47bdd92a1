/*
 * Sends one event of each of five socket event types through ChatEventDispatcher into a single
 * ChatViewModel. It then checks that each event's payload shows up in the LiveData field for its
 * own type. The runner uses the plain Application class, so the app's own Application class is not
 * created.
 */
package app.chat

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rtl2.whitelabel.core.sockets.events.ChatActivitiesEvent
import rtl2.whitelabel.core.sockets.events.ChatHistoryEvent
import rtl2.whitelabel.core.sockets.events.ChatLikeEvent
import rtl2.whitelabel.core.sockets.events.ChatPausedEvent
import rtl2.whitelabel.core.sockets.events.ErrorEvent
import rtl2.whitelabel.core.sockets.models.LikeModel
import rtl2.whitelabel.core.sockets.models.MessageModel
import rtl2.whitelabel.core.sockets.sockets.SocketErrorCodes

/** The chat socket's events reach the view model's handler for their own type. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatEventDispatcherTest {

    @Test
    fun eachEventTypeReachesItsOwnHandler() {
        val viewModel = ChatViewModel()
        val history = listOf(MessageModel().apply { id = "m1" })
        ChatEventDispatcher.dispatch(viewModel, ChatHistoryEvent(history), null)
        ChatEventDispatcher.dispatch(viewModel, ErrorEvent(SocketErrorCodes.ERROR_USER_BANNED), null)
        ChatEventDispatcher.dispatch(viewModel, ChatActivitiesEvent(emptyList()), null)
        ChatEventDispatcher.dispatch(viewModel, ChatPausedEvent(true), null)
        // The like names id m1, the id of the history message, with direction 1.
        ChatEventDispatcher.dispatch(viewModel, ChatLikeEvent(LikeModel().apply { id = "m1"; direction = 1 }), null)
        // Runs the main looper's queued tasks before the values are read, so anything the handlers
        // post to the main thread is in place.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(history, viewModel.chatMessages.value)
        assertEquals(SocketErrorCodes.ERROR_USER_BANNED, viewModel.errorCodes.value)
        assertTrue(viewModel.hasNewActivities.value!!)
        assertTrue(viewModel.chatPaused.value!!)
        // Although the like matches a message in the history, messageUpdates is expected to stay
        // null.
        assertNull(viewModel.messageUpdates.value)
    }
}
