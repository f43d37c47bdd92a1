/*
 * Routes each incoming chat socket event to a ChatViewModel handler chosen by its integer type,
 * and logs every event first. Types 1, 3, 5, 9 and 10 are cast to concrete event classes before
 * they are handed on. The other types pass the raw event. Message events (type 1) and delete
 * events (type 3) are acted on only when a socket is passed in.
 */
package app.chat

import analytics.TrackingManager
import app.tracking.DefaultTrackEvent
import rtl2.whitelabel.core.sockets.events.AuthenticateEvent
import rtl2.whitelabel.core.sockets.events.ChatCountdownEvent
import rtl2.whitelabel.core.sockets.events.ChatDeleteEvent
import rtl2.whitelabel.core.sockets.events.ChatMessageEvent
import rtl2.whitelabel.core.sockets.events.ChatSlowdownEvent
import rtl2.whitelabel.core.sockets.events.Event
import rtl2.whitelabel.core.sockets.sockets.ChatSocket
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.utils.Logger

object ChatEventDispatcher {
    fun dispatch(viewModel: ChatViewModel, event: Event, socket: ChatSocket?) {
        Logger.logMessage("CHAT => event received event type: ${event.type} event name${event.javaClass.simpleName}")
        // Types outside 1 to 10 match no branch, so the event is only logged.
        when (event.type) {
            5 -> {
                // This cast throws ClassCastException if a type-5 event is not an
                // AuthenticateEvent, and the casts for types 1, 3, 9 and 10 behave the same way.
                event as AuthenticateEvent
                event.canUserChat()
                viewModel.onAuthenticated(event)
            }
            2 -> viewModel.onChatHistory(event)
            4 -> viewModel.handleLikeEvent(event)
            1 -> {
                if (socket != null) {
                    val message = (event as ChatMessageEvent).chatMessageModel

                    viewModel.onMessageUpdated(message)

                    // The message counts as the user's own when its uid matches the current user
                    // id. Only then is the sent flag posted and a tracking event fired, after the
                    // list has been updated.
                    if (message.uid == UserRepository.userId) {
                        viewModel.postMessageSent(true)
                        TrackingManager.onTrackEvent(DefaultTrackEvent())
                    }

                }

            }
            3 -> {
                if (socket != null) {
                    viewModel.onMessageRemoved((event as ChatDeleteEvent).messageModel)
                }

            }
            6 -> viewModel.onChatPaused(event)
            7 -> viewModel.onErrorEvent(event)
            8 -> viewModel.onChatActivities(event)
            9 -> viewModel.handleSlowdown(event as ChatSlowdownEvent)
            10 -> viewModel.handleCountdown(event as ChatCountdownEvent)
        }
    }
}
