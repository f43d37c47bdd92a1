/*
 * Runs a chat session over a socket client, turning server events into updates of an in-memory
 * message and activity list and into Event objects on chatEventsBus. The base class runs
 * initialListeners to register every server listener. On connect it sends "join" and subscribes to
 * user data. When a real, not yet authenticated user appears, it sends "authenticate" with a fresh
 * token and the current episode id. Outgoing chat messages wait in a queue until the
 * "authenticated" reply, which drains them. On disconnect the auth flags are reset and any unsent
 * queued messages are dropped.
 */
package rtl2.whitelabel.core.sockets.sockets

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.socket.emitter.Emitter
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import rtl2.whitelabel.core.chat.data.ChatActivity
import rtl2.whitelabel.core.chat.data.ChatCloseCountdown
import rtl2.whitelabel.core.chat.data.ChatSlowDown
import rtl2.whitelabel.core.chat.users.ChatBlockedUsers
import rtl2.whitelabel.core.episode.EpisodesRepository
import rtl2.whitelabel.core.gson
import rtl2.whitelabel.core.sockets.events.AuthenticateEvent
import rtl2.whitelabel.core.sockets.events.ChatActivitiesEvent
import rtl2.whitelabel.core.sockets.events.ChatCountdownEvent
import rtl2.whitelabel.core.sockets.events.ChatDeleteEvent
import rtl2.whitelabel.core.sockets.events.ChatHistoryEvent
import rtl2.whitelabel.core.sockets.events.ChatLikeEvent
import rtl2.whitelabel.core.sockets.events.ChatMessageEvent
import rtl2.whitelabel.core.sockets.events.ChatPausedEvent
import rtl2.whitelabel.core.sockets.events.ChatSlowdownEvent
import rtl2.whitelabel.core.sockets.events.ErrorEvent
import rtl2.whitelabel.core.sockets.events.Event
import rtl2.whitelabel.core.sockets.models.ChatAction
import rtl2.whitelabel.core.sockets.models.LikeModel
import rtl2.whitelabel.core.sockets.models.MessageModel
import rtl2.whitelabel.core.sso.AuthStateManager
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.disposeSafe
import rtl2.whitelabel.core.utils.ioIo
import rtl2.whitelabel.core.utils.loge
import rtl2.whitelabel.core.utils.logd

/**
 * url is only passed on as baseURL. Connection handling, serverSocket, connectSockets and
 * runWithTryCatch all come from AbstractSocket.
 */
class ChatSocket(val url: String) : AbstractSocket() {

    companion object {
        /**
         * Cap checked in listenOnMessages. When the list holds exactly 1000 entries, index 0 is
         * removed before the new message is appended, so that listener keeps the size at 1000.
         */
        private const val CHAT_LIMIT = 1000
        private const val SOCKET_EMIT_JOIN = "join"
        private const val SOCKET_EMIT_AUTHENTICATE = "authenticate"
        private const val SOCKET_EMIT_AUTHENTICATED = "authenticated"
        private const val SOCKET_EMIT_MESSAGE = "message"
        private const val SOCKET_EMIT_CHAT_ACTIVITIES = "activity"
        private const val SOCKET_EMIT_REPORT = "report"
        private const val SOCKET_EMIT_HISTORY = "history"
        private const val SOCKET_EMIT_REMOVE = "remove"
        private const val SOCKET_EMIT_PAUSED = "paused"
        private const val SOCKET_EMIT_RESUMED = "resumed"
        private const val SOCKET_EMIT_LIKE = "like"
        private const val SOCKET_ERROR_MESSAGE = "errorMsg"
        private const val SOCKET_EMIT_ERROR_CODE = "errorCode"
        private const val SOCKET_EMIT_SLOWDOWN = "slowdown"
        private const val SOCKET_EMIT_COUNT_COUNTDOWN = "closeCountdown"
        /**
         * Shared by all instances and written together with isChatPaused in setChatPaused, so code
         * without an instance can read the last pause state.
         */
        var chatPaused = false
    }

    /**
     * One pending outgoing message. A non-null messageID is sent as "refersToID".
     */
    data class ChatMessage(val message: String?, val messageID: String?)

    var isChatPaused = false
        private set

    /**
     * Replaced by a new list in clearChatMessages rather than emptied, so a caller holding the old
     * reference keeps seeing the stale list.
     */
    var chatMessages = ArrayList<MessageModel>()
    var chatActivities = ArrayList<ChatActivity>()

    /**
     * A PublishSubject, so subscribers only receive events emitted after they subscribe.
     */
    val chatEventsBus = PublishSubject.create<Event>()
    /**
     * Set by the "authenticated" listener and cleared on disconnect. sendChatMessage reads it to
     * choose between queueing and sending.
     */
    private var isUserAuthenticated = AtomicBoolean(false)
    /**
     * Lets only one authenticate request be in flight. It is cleared on "authenticated", on an
     * empty token, or on disconnect.
     */
    private var waitingOnAuthResponse = AtomicBoolean(false)
    /**
     * Rewritten by every errorCode event, so it is true only while the latest code maps to
     * ERROR_USER_BANNED.
     */
    var isUserBanned = false
        private set
    private var currentEpisodeId: String? = null
    private var loginDisposable: Disposable? = null

    override val baseURL: String = url
    override val tag = "CHAT"
    override val initialListeners: Runnable = Runnable {
        addChatListeners()
    }

    private var sendMessageQueue: Queue<ChatMessage> = ConcurrentLinkedQueue()
    /**
     * Held while one caller drains sendMessageQueue, so two threads never poll it at once.
     */
    private var sendingMessagesAtomic = AtomicBoolean(false)

    private fun addChatListeners() {
        logd("CHAT => add chat listeners")
        setJoinListeners()
        setMessageListeners()
        setPauseResumeListeners()
        setChatSlowdownListener()
        setChatCountdownListener()

        // The server error text is only logged. No event is published.
        listen(SOCKET_ERROR_MESSAGE) {
            loge("SOCKET error-> $it")
        }

        listen(SOCKET_EMIT_ERROR_CODE) {
            try {
                // The first argument must be a String. A failed cast, or anything thrown by
                // getError, is caught below and published as ERROR_UNKNOWN.
                val errorCode = it[0] as String
                val error = SocketErrorCodes.getError(errorCode)
                // Any code other than the banned one resets the flag to false.
                isUserBanned = error == SocketErrorCodes.ERROR_USER_BANNED
                if (error == SocketErrorCodes.ERROR_AUTH) {
                    // Connected, but the server does not take the user as logged in.
                    sendEvent(AuthenticateEvent(true, false))
                }
            } catch (t: Throwable) {
                sendEvent(ErrorEvent(SocketErrorCodes.ERROR_UNKNOWN))
            }
        }
    }

    //switch to the current episode id if it changed and is known
    private fun checkForNewEpisode() {
        // A null current episode leaves currentEpisodeId unchanged. Example: stored "A" and
        // repository "B" sets the id to "B"; blocked users are then cleared unless entries for "B"
        // exist.
        val currentEp = EpisodesRepository.getCurrentEpisode()
        val newEpisodeId = currentEp?.episodeId
        if (currentEpisodeId != newEpisodeId && newEpisodeId != null) {
            currentEpisodeId = newEpisodeId
            //reset blocked users when none are stored for this episode
            if (!ChatBlockedUsers.containsKey(newEpisodeId)) {
                ChatBlockedUsers.clear()
            }
        }
    }

    private fun listenOnLoginUser() {
        // Disposing the previous subscription keeps repeated onConnect calls from stacking
        // subscribers.
        if (loginDisposable != null) {
            loginDisposable!!.disposeSafe()
        }
        loginDisposable = UserRepository.userDataBS
            .ioIo()
            .subscribe(
                { userModel ->
                    if (userModel.isRealUser() && !isUserAuthenticated.get()) {
                        // sendAuthenticateRequest is a suspend function, so each qualifying
                        // emission launches it on the IO dispatcher. Overlapping launches are
                        // filtered by waitingOnAuthResponse.
                        GlobalScope.launch(Dispatchers.IO) {
                            sendAuthenticateRequest()
                        }
                    }
                }, { loge("User login listen failed", it) })
    }

    private suspend fun sendAuthenticateRequest() {
        connectSockets()
        logd("CHAT => sendAuthenticateRequest ${waitingOnAuthResponse.get()}")
        // Only the caller that flips the flag from false to true continues. Others return until a
        // reply, an empty token or a disconnect clears it.
        if (!waitingOnAuthResponse.compareAndSet(false, true)) {
            return
        }
        val token = AuthStateManager.getInstance().getFreshToken()
        val currentEpisode = EpisodesRepository.getCurrentEpisode()
        // Unlike checkForNewEpisode, this overwrites the id even with null.
        currentEpisodeId = currentEpisode?.episodeId

        // TextUtils.isEmpty is true for null and "". The else branch clears the flag so a later
        // user emission can try again.
        if (!TextUtils.isEmpty(token)) {
            runWithTryCatch("CHAT auth exception") {
                val json = JSONObject()
                json.put("token", token)
                json.put("episodeID", currentEpisodeId)
                logd("CHAT => send authenticate for episodeID: $currentEpisodeId")
                //reset blocked users when none are stored for this episode
                if (!ChatBlockedUsers.containsKey(currentEpisodeId)) {
                    ChatBlockedUsers.clear()
                }
                emit(SOCKET_EMIT_AUTHENTICATE, json)
            }
        } else {
            waitingOnAuthResponse.set(false)
            loge("CHAT user not logged in", IllegalStateException("User not logged in"))
        }
    }

    private fun sendJoinRequest() {
        // The local copy makes the null check and emit use the same socket instance.
        val socket = serverSocket
        if (socket != null) {
            connectSockets()
            val json = JSONObject()
            logd("CHAT => send join")
            // The join payload is an empty object.
            socket.emit(SOCKET_EMIT_JOIN, json)
        }
    }

    private fun sendMessagesFromQueue() {
        // A second caller that finds the flag set returns at once and leaves the draining to the
        // caller already looping.
        if (sendMessageQueue.isNotEmpty() && sendingMessagesAtomic.compareAndSet(false, true)) {
            var poll = sendMessageQueue.poll()
            while (poll != null) {
                sendChatMessageToSocket(poll)
                poll = sendMessageQueue.poll()
            }
            sendingMessagesAtomic.set(false)
        }
    }

    private fun setChatPaused(isChatPaused: Boolean) {
        chatPaused = isChatPaused
        this.isChatPaused = isChatPaused
    }

    private fun setJoinListeners() {

        listen(SOCKET_EMIT_JOIN) {
            logd("SOCKET listen join $it")
            // The logged-in flag comes from UserRepository, not from server authentication.
            sendEvent(AuthenticateEvent(true, UserRepository.isUserLoggedIn()))
        }

        listen(SOCKET_EMIT_AUTHENTICATED) {
            logd("SOCKET listen authenticate $it")
            isUserAuthenticated.set(true)
            waitingOnAuthResponse.set(false)
            sendEvent(AuthenticateEvent(true, true))
            // Messages queued before authentication are sent now, in the order they were added.
            sendMessagesFromQueue()
        }
    }

    private fun setMessageListeners() {
        listenOnMessages()
        listenOnHistory()
        listenOnLikes()
        listenOnDeleteMessages()
        listenOnActivities()
    }

    private fun setPauseResumeListeners() {
        listen(SOCKET_EMIT_PAUSED) {
            logd("CHAT => SOCKET paused: -> $it")
            setChatPaused(true)
            sendEvent(ChatPausedEvent(true))
            // Each pause or resume also switches to a changed episode id.
            checkForNewEpisode()
        }

        listen(SOCKET_EMIT_RESUMED) {
            logd("CHAT => SOCKET resumed: -> $it")
            setChatPaused(false)
            sendEvent(ChatPausedEvent(false))
            checkForNewEpisode()
        }
    }

    /**
     * Only acts when both ids are non-null. It removes the user's messages from chatMessages only
     * and publishes no event.
     */
    fun blockUser(uid: String?, episodeId: String?) {
        if (uid != null && episodeId != null) {
            ChatBlockedUsers.add(episodeId, uid)
            chatMessages.removeAll { message -> message.uid == uid }
        }
    }

    override fun onConnect() {
        // The base class runs first, then join is sent, then the login subscription is started,
        // which may trigger authentication.
        super.onConnect()
        sendJoinRequest()
        listenOnLoginUser()
    }

    override fun onDisconnect() {
        // State is reset before the base class handles the disconnect. Queued messages are
        // discarded, not sent later.
        loginDisposable?.disposeSafe()
        isUserAuthenticated.set(false)
        sendingMessagesAtomic.set(false)
        waitingOnAuthResponse.set(false)
        sendMessageQueue.clear()
        super.onDisconnect()
    }
///////////////////////////////EMITS//////////////////////////////////////////////////////////////////

    fun reportMessage(messageId: String, userName: String, report: Boolean) {
        // direction is 1 to report and -1 to undo. The local copy is flagged and saved under
        // REPORT_COMMENT only if its id is in chatMessages.
        connectSockets()
        runWithTryCatch("SOCKET onMoreClicked exception: ") {
            val json = JSONObject()
            json.put("id", messageId)
            json.put("direction", if (report) 1 else -1)
            json.put("username", userName)

            logd("CHAT => SOCKET report message: $json")
            emit(SOCKET_EMIT_REPORT, json)
            val message = chatMessages.find { it.id == messageId }
            message?.isReported = report
            message?.let {
                PreferencesManager.saveMessage(it, ChatAction.REPORT_COMMENT)
            }
        }
    }

    /**
     * Until authenticated, messages only go into the queue. Once authenticated, any queued
     * messages are drained before the new one is sent.
     */
    fun sendChatMessage(message: String, messageId: String? = null) {
        connectSockets()
        val chatMessage = ChatMessage(message, messageId)
        if (!isUserAuthenticated.get()) {
            //queue messages until user is authenticated
            sendMessageQueue.add(chatMessage)
        } else {
            //send queued first then send new one
            sendMessagesFromQueue()
            sendChatMessageToSocket(chatMessage)
        }
    }

    /**
     * direction is 1 to like and -1 to unlike. Local state and preferences are updated only for a
     * message found in chatMessages.
     */
    fun sendLike(messageId: String, like: Boolean) {
        connectSockets()
        runWithTryCatch("CHAT sendLike error") {
            val json = JSONObject()
            json.put("id", messageId)
            json.put("direction", if (like) 1 else -1)
            logd("CHAT => send like: $json")
            emit(SOCKET_EMIT_LIKE, json)
            val message = chatMessages.find { it.id == messageId }
            message?.isLiked = like
            message?.let {
                PreferencesManager.saveMessage(it, ChatAction.LIKE)
            }
        }
    }

///////////////////////////////EMITS END//////////////////////////////////////////////////////////////////

///////////////////////////////LISTENERS//////////////////////////////////////////////////////////////////

    private fun clearChatMessages() {
        // A fresh list replaces the old one, and callers holding the old reference are not
        // updated.
        chatMessages = arrayListOf()
    }

    private fun emit(emit: String, payload: JSONObject) {
        // Does nothing when no socket exists.
        serverSocket?.emit(emit, payload)
    }

    /**
     * Each handler is wrapped so that bad casts or parse errors are caught and logged with the
     * event name. With no socket, nothing is registered and null is returned.
     */
    private fun listen(event: String, emitter: (args: Array<out Any?>) -> Unit): Emitter? {
        return serverSocket?.on(event) { args ->
            runWithTryCatch("ERROR ON event: $event") {
                logd("CHAT => socket received: $event")
                emitter(args)
            }
        }
    }

    private fun listenOnActivities() {
        // An activity whose linksToUID is blocked is dropped. The event carries the whole
        // accumulated list, not only the new activity.
        listen(SOCKET_EMIT_CHAT_ACTIVITIES) { args ->
            val json = args[0] as JSONObject
            val chatActivity = gson.fromJson(json.toString(), ChatActivity::class.java)
            logd("CHAT => listen activities: $chatActivity")
            if (!ChatBlockedUsers.contains(chatActivity.linksToUID)) {
                chatActivities.add(chatActivity)
                sendEvent(ChatActivitiesEvent(chatActivities))
            }
        }
    }

    private fun listenOnDeleteMessages() {
        listen(SOCKET_EMIT_REMOVE) { args ->
            val json = args[0] as JSONObject
            val messageModel = gson.fromJson(json.toString(), MessageModel::class.java)
            // The match uses MessageModel equality. An unknown message ends the handler with no
            // removal and no event.
            val toRemove = chatMessages.find { it == messageModel } ?: return@listen
            logd("CHAT => Message removed => ${toRemove.text}")
            chatMessages.remove(messageModel)
            PreferencesManager.removeMessage(messageModel)
            sendEvent(ChatDeleteEvent(messageModel))
        }
    }

    private fun listenOnHistory() {
        listen(SOCKET_EMIT_HISTORY) { args ->
            val jsonArray = args[0] as JSONArray
            // An empty history array is ignored, so the current list stays as it is.
            if (jsonArray.length() != 0) {
                val list: ArrayList<MessageModel> = gson.fromJson(jsonArray.toString(), object : TypeToken<ArrayList<MessageModel>>() {}.type)
                // Blocked users are filtered out before the list replaces chatMessages, so the
                // published history and the stored list match.
                list.removeAll { ChatBlockedUsers.contains(it.uid) }
                clearChatMessages()
                PreferencesManager.removeOutOfDateMessages(list)
                chatMessages.addAll(0, list)
                sendEvent(ChatHistoryEvent(list))
            }
        }
    }

    private fun listenOnLikes() {
        listen(SOCKET_EMIT_LIKE) { args ->
            val jsonObject = args[0] as JSONObject
            val likeModel = gson.fromJson(jsonObject.toString(), LikeModel::class.java)
            // Likes are only forwarded. chatMessages is not updated here.
            sendEvent(ChatLikeEvent(likeModel))
        }
    }

    private fun listenOnMessages() {
        listen(SOCKET_EMIT_MESSAGE) { args ->
            logd("CHAT => messages listen: ${args[0]}")
            val json = args[0] as JSONObject
            val messageModel = gson.fromJson(json.toString(), MessageModel::class.java)
            if (!ChatBlockedUsers.contains(messageModel.uid)) {
                // The oldest entry is marked removed, dropped from memory and preferences, and
                // announced as deleted before the new message goes in.
                if (chatMessages.size == CHAT_LIMIT) {
                    val oldestMessage = chatMessages[0]
                    oldestMessage.setIsRemoved(true)
                    chatMessages.removeAt(0)
                    PreferencesManager.removeMessage(oldestMessage)
                    sendEvent(ChatDeleteEvent(oldestMessage))
                }
                chatMessages.add(messageModel)
                logd("CHAT => Message added => ${messageModel.text}")
                sendEvent(ChatMessageEvent(messageModel))
            }
        }
    }

///////////////////////////////LISTENERS END//////////////////////////////////////////////////////////////////

    private fun sendChatMessageToSocket(chatMessages: ChatMessage) {
        runWithTryCatch("CHAT sendChatMessage error") {
            val json = JSONObject()
            json.put("text", chatMessages.message)
            // "refersToID" is added only for replies. Otherwise the payload holds just "text".
            chatMessages.messageID?.let { json.put("refersToID", it) }
            logd("CHAT => send message: ${chatMessages.message}")
            emit(SOCKET_EMIT_MESSAGE, json)
        }
    }

    private fun sendEvent(event: Event) {
        // Called from socket callbacks and caller threads, so subscribers may be notified on
        // either.
        chatEventsBus.onNext(event)
    }

    private fun setChatCountdownListener() {
        listen(SOCKET_EMIT_COUNT_COUNTDOWN) { args ->
            val json = args[0] as JSONObject
            val countdown = gson.fromJson(json.toString(), ChatCloseCountdown::class.java)
            logd("CHAT => listen on countdown: $countdown")
            // A null time counts as 0. toSeconds truncates: 4500 ms gives (true, 4), while 800 ms
            // gives (false, 0).
            val seconds = TimeUnit.MILLISECONDS.toSeconds(countdown.remainingTime ?: 0)
            sendEvent(ChatCountdownEvent(seconds > 0, seconds.toInt()))
        }
    }

    private fun setChatSlowdownListener() {
        listen(SOCKET_EMIT_SLOWDOWN) { args ->
            val json = args[0] as JSONObject
            val slowdown = gson.fromJson(json.toString(), ChatSlowDown::class.java)
            logd("CHAT => listen on slowdown: $slowdown")
            // Same conversion as the countdown: 2999 ms becomes 2 seconds, and a null or
            // sub-second time reports the slowdown as inactive.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(slowdown.timeUntilNextMessage ?: 0)
            sendEvent(ChatSlowdownEvent(seconds > 0, seconds.toInt()))
        }
    }
}
