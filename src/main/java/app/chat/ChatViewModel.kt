package app.chat

import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext.repeatWithDelay
import app.list.ListViewModel
import analytics.TrackingManager
import app.tracking.EmptyTrackEvent
import app.tracking.EmptyTracking
import app.tracking.SimpleTrackEvent
import app.util.Logger
import app.util.Toaster
import app.util.emitLiveData
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rtl2.whitelabel.core.chat.ChatRepository
import rtl2.whitelabel.core.chat.data.ChatActivity
import rtl2.whitelabel.core.chat.data.CheckedInUser
import rtl2.whitelabel.core.chat.net.ChatService
import rtl2.whitelabel.core.common.NetworkError
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.epg.EPGRepository
import rtl2.whitelabel.core.epg.data.EPGData
import rtl2.whitelabel.core.epg.data.EPGShowType
import rtl2.whitelabel.core.episode.EpisodesRepository
import rtl2.whitelabel.core.episode.data.Episode
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.response.ErrorCode
import rtl2.whitelabel.core.scoring.ScoreRepository
import rtl2.whitelabel.core.sockets.events.AuthenticateEvent
import rtl2.whitelabel.core.sockets.events.ChatActivitiesEvent
import rtl2.whitelabel.core.sockets.events.ChatCountdownEvent
import rtl2.whitelabel.core.sockets.events.ChatHistoryEvent
import rtl2.whitelabel.core.sockets.events.ChatLikeEvent
import rtl2.whitelabel.core.sockets.events.ChatPausedEvent
import rtl2.whitelabel.core.sockets.events.ChatSlowdownEvent
import rtl2.whitelabel.core.sockets.events.ErrorEvent
import rtl2.whitelabel.core.sockets.events.Event
import rtl2.whitelabel.core.sockets.models.ChatAction
import rtl2.whitelabel.core.sockets.models.MessageModel
import rtl2.whitelabel.core.sockets.sockets.ChatSocket
import rtl2.whitelabel.core.sockets.sockets.SocketErrorCodes
import rtl2.whitelabel.core.sso.AuthStateManager
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.utils.ConsumableEvent
import rtl2.whitelabel.utils.DateUtils2
import rtl2.whitelabel.utils.LogUtils
import rtl2.whitelabel.utils.RxUtils

/**
 * The message list calls these listener callbacks. Most user actions need a logged-in user and an
 * unpaused chat; without a login they post false to messageSent instead.
 */
class ChatViewModel : ListViewModel<CheckedInUser>(), ChatActionListener {
    private var autoScrollPaused = false
    private var chatSocket: ChatSocket? = null
    /**
     * Set true on the first socket event and never reset, so initial check-ins and count polling
     * start once per view model.
     */
    private var socketStarted: Boolean = false
    /**
     * Snapshot of the activities the user has already seen. While it is null, any activities event
     * counts as new.
     */
    private var lastActivities: List<ChatActivity>? = null
    /**
     * While true, the periodic check-in count refresh skips its request.
     */
    var isUpdating: Boolean = false
        private set
    /**
     * Holds the timer started by handleSlowdown, which feeds slowdownState.
     */
    private var countdownTimer: CountdownTimer? = null
    /**
     * Holds the timer started by handleCountdown, which feeds countdownState.
     */
    private var slowdownTimer: CountdownTimer? = null
    //region LiveData
    val chatMessages = MutableLiveData<List<MessageModel>>()
    val chatActionEvents = MutableLiveData<Pair<ChatAction, MessageModel>>()
    /**
     * false means an action was attempted without a logged-in user; postMessageSent forwards any
     * other value.
     */
    val messageSent = MutableLiveData<Boolean?>()
    val replyTarget = MutableLiveData<MessageModel?>()
    val chatPaused = MutableLiveData<Boolean>()
    private val selectedMessage = MutableLiveData<MessageModel?>()
    val selectedUser = MutableLiveData<CheckedInUser?>()
    val showActions = MutableLiveData<Boolean>()
    val messageUpdates = MutableLiveData<MessageModel>()
    val errorCodes = MutableLiveData<SocketErrorCodes>()
    /**
     * First and last visible item positions of the message list.
     */
    val scrollPosition = MutableLiveData<Pair<Int, Int>>()
    val activities = Toaster.createLiveData<List<ChatActivity>?>()
    val blockedUserId = Toaster.createLiveData<String?>()
    val hasNewActivities = MutableLiveData<Boolean>()
    val checkedInUsers = Toaster.createLiveData<List<CheckedInUser>>()
    val checkinCount = Toaster.createLiveData<String>()
    val reportedMessageId = MutableLiveData<String>()
    val checkinState = MutableLiveData<ConsumableEvent<Boolean>>() //Consumable event
    /**
     * Pair of enabled flag and remaining seconds from the countdown timer; stays null until the
     * first countdown event.
     */
    val countdownState = Toaster.createLiveData<Pair<Boolean, Int?>?>()
    val slowdownState = Toaster.createLiveData<Pair<Boolean, Int?>?>()
    //endregion
    //region AtomicBooleans
    private val isDismissed = AtomicBoolean(false)
    /**
     * Set at the start of every check-in page load and cleared when the load ends or no episode
     * exists, so overlapping loads are skipped.
     */
    val loadingCheckins = AtomicBoolean(false)
    //endregion
    //region Members
    val isAutoScrollPaused
        get() = autoScrollPaused
    //endregion
    private var hasMoreCheckins = true

    init {
        // Assigned directly so the value is readable at once; the other initial values are posted
        // and arrive later on the main thread.
        scrollPosition.value = Pair(0, 0)
        chatPaused.postValue(ChatSocket.chatPaused)

        showActions.postValue(false)
        selectedMessage.postValue(null)
        selectedUser.postValue(null)

        //Make sure live datas return null on init
        activities.postValue(null)
        blockedUserId.postValue(null)

        countdownState.postValue(null)
        slowdownState.postValue(null)

        isDismissed.set(false)

        // A check-in attempt follows every emission of user data while the user is logged in.
        observeUser()
    }

    /**
     * Stores each user's check-in time relative to the episode start. For example, a timestamp of
     * 1000 s becomes 1,000,000 ms; with a start of 940,000 ms, checkedDuration is 60,000 ms. A
     * null timestamp counts as 0. episode is dereferenced with !!, so a null episode throws when
     * the list is non-empty. Nothing happens when the response has no list.
     */
    private fun applyCheckedInUsers(response: SuccessResponse<ChatService.CheckedInUsers>, episode: Episode?, clearOldData: Boolean = false) {
        response.data?.list?.let { checkedInUsers ->
            checkedInUsers.forEach { user ->
                user.checkedDuration = TimeUnit.SECONDS.toMillis(user.timestamp ?: 0L) - DateUtils2.parseDateTime2(episode!!.startTime).millis
            }

            val data = response.data ?: ChatService.CheckedInUsers()

            // On a full reload, more pages exist while fewer users arrived than the total; 20 of
            // 35 gives true. On paging, offset 20 plus limit 20 against a count of 35 gives 40 <
            // 35, which is false.
            if (clearOldData) {
                hasMoreCheckins = checkedInUsers.size < data.count
                // If itemsLiveData holds no list, the clear and add are skipped and an empty list
                // is emitted.
                itemsLiveData.value?.clear()
            } else {
                hasMoreCheckins = (data.offset + data.limit) < data.count
            }

            itemsLiveData.value?.addAll(checkedInUsers)
            emitLiveData(this.checkedInUsers, itemsLiveData.value.orEmpty())
        }
    }

    /**
     * Emits slowdown as off before cancelling both timers, so the UI leaves slowdown mode.
     * countdownState is not reset here.
     */
    private fun clearTimers() {
        emitLiveData(slowdownState, Pair(false, 0))
        countdownTimer?.cancel()
        slowdownTimer?.cancel()
    }

    private fun observeUser() {
        // An error ends this Rx subscription after being logged, so later user changes no longer
        // trigger check-ins.
        addDisposable(RxUtils.ioMain(UserRepository.userDataBS)
                .subscribe({ if (UserRepository.isUserLoggedIn()) checkInToEpisode() }, { e -> LogUtils.logError("Error: ", e) }))
    }

    /**
     * Sends the message with the target's id. replyTarget is cleared only when the message is
     * actually sent, so a paused chat keeps the pending reply.
     */
    private fun sendReply(value: MessageModel?, chatMessage: String) {
        if (UserRepository.isUserLoggedIn()) {
            chatSocket?.let {
                if (!it.isChatPaused) {
                    it.sendChatMessage(chatMessage, value?.id)
                    replyTarget.postValue(null)
                }
            }
        } else {
            messageSent.postValue(false)
        }
    }

    /*----------------Start- Socket Events------------*/

    fun onChatHistory(event: Event) {
        // The cast throws for any other event type, so the dispatcher must route only history
        // events here.
        event as ChatHistoryEvent
        postChatHistory(event.chatHistory)
    }

    fun connectChatSocket() {
        // The socket is created and subscribed only once, which prevents duplicate event handling
        // when the screen reattaches.
        if (chatSocket == null) {
            val socket = ChatRepository.getChatSocket()
            addDisposable(RxUtils.ioMain(socket.chatEventsBus).subscribe({ event ->
                if (!socketStarted) {
                    loadInitialCheckins()
                    socketStarted = true
                }
                // The chatSocket field is read when each event arrives, by which time it has been
                // assigned below.
                ChatEventDispatcher.dispatch(this, event, chatSocket)
            }, { e -> LogUtils.logError("Error: ", e) }))
            chatSocket = socket
        }
        chatSocket?.let {
            // Reposts the socket's current messages on every call, so a recreated view gets the
            // existing list.
            chatMessages.postValue(it.chatMessages)
        }
    }

    /**
     * Marks each incoming activity as read when it appears in the last snapshot, using the
     * activity's equals. For example, a snapshot of [A, B] and an event of [A, B, C] leaves C
     * unread and sets hasNewActivities to true. The list is published in reversed order.
     */
    fun onChatActivities(event: Event) {
        if (event is ChatActivitiesEvent) {
            var hasNewActivities = lastActivities == null
            lastActivities?.let { last -> event.activities.forEach { it.readByUser = last.contains(it); if(!(it.readByUser)) hasNewActivities = true } }
            activities.postValue(event.activities.reversed())
            this.hasNewActivities.postValue(hasNewActivities)
        }
    }

    fun onErrorEvent(event: Event) {
        event as ErrorEvent
        // Only the banned-user error is forwarded; all other socket errors are ignored here.
        if (event.errorCode == SocketErrorCodes.ERROR_USER_BANNED) {
            errorCodes.postValue(event.errorCode)
        }
    }

    /*----------------End- Socket Events------------*/

    fun dismissCountdown() {
        // The countdown timer started in handleCountdown receives this flag's getter.
        isDismissed.set(true)

        Logger.logInfo("CHAT => COUNTDOWN user dismissed!!!")
    }

    override fun onMessageSelected(messageModel: MessageModel) {
        if (UserRepository.isUserLoggedIn()) {
            chatSocket?.let {
                if (!it.isChatPaused) {
                    // Opens the action sheet and remembers the message for performChatAction.
                    showActions.postValue(true)
                    selectedMessage.postValue(messageModel)
                }
            }
        } else {
            messageSent.postValue(false)
        }
    }

    override fun onReplyRequested(message: MessageModel) {
        chatSocket?.let {
            // Login is not checked here; sendMessage checks it when the reply is sent.
            if (!it.isChatPaused) {
                replyTarget.postValue(message)
            }
        }
    }

    override fun onLikeToggled(messageId: String, like: Boolean) {
        if (UserRepository.isUserLoggedIn()) {
            chatSocket?.let {
                // The like is sent even while chat is paused; tracking fires only for likes, not
                // removals.
                it.sendLike(messageId, like)
                if (like) {
                    TrackingManager.onTrackEvent(EmptyTracking())
                }
            }
        } else {
            messageSent.postValue(false)
        }
    }

    override fun onLinkedMessageClicked(messageId: String) {
        reportedMessageId.postValue(messageId)
    }

    fun markActivitiesRead() {
        // Takes the current activities as the seen snapshot, so the next onChatActivities compares
        // against them.
        if (hasNewActivities.value == true) {
            lastActivities = activities.value
            lastActivities?.forEach { it.readByUser = true }
            activities.postValue(lastActivities)
            hasNewActivities.postValue(false)
        }
    }

    fun disconnectSocket() {
        // The socket reference is kept, so a later connectChatSocket reuses this socket instead of
        // creating a new one.
        chatSocket?.disconnectSockets()
        clearTimers()
    }

    override fun onCleared() {
        countdownTimer?.cancel()
        slowdownTimer?.cancel()
        loadingCheckins.set(false)
        super.onCleared()
    }

    fun loadCheckinsIfIdle() {
        if (!loadingCheckins.get()) {
            val count = itemsLiveData.value?.size ?: 0
            // Reloads from offset 0 with a limit covering everything already loaded, so a refresh
            // replaces all pages. For example, with 45 items and a smaller DEFAULT_LIMIT, the
            // limit is 45; with 0 items, it is DEFAULT_LIMIT.
            loadCheckins(0, if (count == 0 || count < ChatService.DEFAULT_LIMIT) ChatService.DEFAULT_LIMIT else count)
        }
    }

    fun reportUser() {
        // Reports the selected user by uid with a placeholder message id; the selection is cleared
        // either way.
        selectedUser.value?.let { chatSocket?.reportMessage("UKNOWN", it.uid ?: "UNKNOWN", true) }
        selectedUser.postValue(null)
    }

    fun sendMessage(message: String) {
        // Empty text is dropped before any login or ban check.
        if (TextUtils.isEmpty(message)) return

        if (UserRepository.isUserLoggedIn()) {
            chatSocket?.let {
                if (it.isUserBanned) {
                    errorCodes.postValue(SocketErrorCodes.ERROR_USER_BANNED)
                } else if (replyTarget.value != null) {
                    sendReply(replyTarget.value, message)
                } else {
                    it.sendChatMessage(message)
                }
            }
        } else {
            messageSent.postValue(false)
        }
    }

    fun performChatAction(chatAction: ChatAction) {
        // Only report and block act on the selected message; any other action does nothing, and
        // the selection is cleared in every case.
        selectedMessage.value?.let { messageModel ->
            chatSocket?.let {
                if (chatAction == ChatAction.REPORT_COMMENT) {
                    it.reportMessage(messageModel.id ?: "UKNOWN", messageModel.userName ?: "UKNOWN", true)
                    chatActionEvents.postValue(Pair(chatAction, messageModel))
                    TrackingManager.onTrackEvent(SimpleTrackEvent())
                } else if (chatAction == ChatAction.BLOCK_USER) {
                    it.blockUser(messageModel.uid, EpisodesRepository.getCurrentEpisode()?.episodeId)
                    blockedUserId.postValue(messageModel.uid)
                }
            }
        }
        selectedMessage.postValue(null)
    }

    fun onChatPaused(event: Event) {
        event as ChatPausedEvent
        chatPaused.postValue(event.isPaused)
        // On resume, episodes are refreshed before check-in so the current episode is up to date.
        // checkInToEpisode launches its own coroutine, so the count load does not wait for it.
        if (!event.isPaused) {
            TrackingManager.onTrackEvent(EmptyTrackEvent())
            launchWithTryCatch(this) {
                EpisodesRepository.getEpisodes()
                checkInToEpisode()
                EpisodesRepository.getCurrentEpisode()?.episodeId?.let { episodeId -> loadCheckinsCount(episodeId) }
            }
        }
    }

    private fun postChatHistory(chatHistory: List<MessageModel>) {
        chatMessages.postValue(chatHistory)
    }

    fun postMessageSent(messageSentData: Boolean?) {
        messageSent.postValue(messageSentData)
    }

    fun setAutoScrollPaused(autoScrollPaused: Boolean) {
        this.autoScrollPaused = autoScrollPaused
    }

    /**
     * The episode is marked as checked in locally before the request, so only one attempt is made
     * per episode even if the request fails. An unauthorized error logs the user out; any other
     * response, including other network errors, adds score and emits checkinState.
     */
    private fun checkInToEpisode() = launchWithTryCatch(this) {
        val episodeId = EpisodesRepository.getCurrentEpisode()?.episodeId
        Logger.logDebug("CHECKIN: $episodeId")
        if (episodeId != null) {
            if (!PreferencesManager.isUserCheckedInForEpisode(episodeId)) {
                Logger.logDebug("CHECKIN: user didn't checkedin yet $episodeId")
                PreferencesManager.setUserCheckedInForEpisode(episodeId)
                val response = ChatRepository.checkinForEpisode(episodeId, UserRepository.getUserId(), AuthStateManager.getInstance().getFreshToken())
                if (response is NetworkError && response.errorCode == ErrorCode.UNAUTORIZED) {
                    UserRepository.logoutUser()
                } else {
                    ScoreRepository.postAddScore(ScoreRepository.ScoreType.TV_CHECKINS, episodeId)
                    emitLiveData(checkinState, ConsumableEvent(true))
                }
            }
        }
    }

    /**
     * Always replaces the current list, because applyCheckedInUsers is called with clearOldData
     * set to true.
     */
    private fun loadCheckins(offset: Int = 0, limit: Int = ChatService.DEFAULT_LIMIT) = launchWithTryCatch(this) {
        loadingCheckins.set(true)
        val episode = EpisodesRepository.getCurrentEpisode()
        val episodeId = episode?.episodeId
        Logger.logDebug("Checkins loading for episode => $episodeId")
        if (episodeId == null) {
            loadingCheckins.set(false)
            return@launchWithTryCatch
        }
        val response = ChatRepository.getEpisodeCheckins(episodeId, offset, limit)
        if (response is SuccessResponse<*>) {
            val checkinResponse = response as? SuccessResponse<ChatService.CheckedInUsers>
            checkinResponse?.let { applyCheckedInUsers(it, episode, true) }
        }
        loadingCheckins.set(false)
    }

    /**
     * Called once, from the first socket event; it also starts the ten-second count polling.
     */
    private fun loadInitialCheckins() {
        loadCheckins()
        startCheckinDelay()
    }

    /**
     * The count is published as text. A network error shows "0"; other response types leave the
     * value unchanged.
     */
    private fun loadCheckinsCount(currentEpisodeId: String) = launchWithTryCatch(this) {
        val response = ChatRepository.getEpisodeCheckinsCount(currentEpisodeId)
        if (response is SuccessResponse<*>) {
            val data = response.data as ChatService.CheckedInUsersCount?
            emitLiveData(checkinCount, (data?.count ?: 0).toString())
        } else if (response is NetworkError) {
            emitLiveData(checkinCount, "0")
        }
    }

    /**
     * Finds the message by id in the socket's list and adds the like direction in place, so the
     * socket's copy changes too. For example, 4 likes with a direction of -1 becomes 3.
     */
    fun handleLikeEvent(event: Event) = launchWithTryCatch(this) {
        val likeModel = (event as ChatLikeEvent).likeModel
        val chatMessages: MutableList<MessageModel?> = mutableListOf()
        chatSocket?.let { chatMessages.addAll(it.chatMessages) }
        val likedMessage = chatMessages.firstOrNull { it?.id == likeModel.id }

        likedMessage?.let {
            it.likes = it.likes + likeModel.direction
            emitLiveData(chatActionEvents, Pair(ChatAction.LIKE, it))
        }
    }

    fun onMessageUpdated(messageModel: MessageModel) {
        // setValue requires the main thread, so callers must already be on it.
        messageUpdates.setValue(messageModel)
    }

    fun onMessageRemoved(messageModel: MessageModel) {
        chatActionEvents.setValue(Pair(ChatAction.REMOVE, messageModel))
    }

    override fun canLoadMore() = hasMoreCheckins

    /**
     * Reads the layout manager on the main dispatcher, because view state must be accessed there.
     */
    fun updateVisibleRange(layoutManager: LinearLayoutManager) = launchWithTryCatch(this) {
        withContext(Dispatchers.Main) {
            emitLiveData(scrollPosition, visibleRange(layoutManager))
        }
    }

    fun initSocket() {
        chatSocket?.initSocket()
    }

    private fun visibleRange(layoutManager: LinearLayoutManager): Pair<Int, Int> {
        return Pair(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
    }

    /**
     * Appends the page at offset instead of replacing the list. A request made while another load
     * is running is dropped, not queued.
     */
    override fun onItemsLoaded(offset: Int) {
        launchWithTryCatch(this) {
            if(loadingCheckins.get()) return@launchWithTryCatch

            loadingCheckins.set(true)
            val episode = EpisodesRepository.getCurrentEpisode()
            val episodeId = episode?.episodeId ?: run {
                loadingCheckins.set(false)
                return@launchWithTryCatch
            }

            val response = ChatRepository.getEpisodeCheckins(episodeId, offset, ChatService.DEFAULT_LIMIT)
            if (response is SuccessResponse<*>) {
                val checkinResponse = response as? SuccessResponse<ChatService.CheckedInUsers>
                checkinResponse?.let { applyCheckedInUsers(it, episode) }
            }
            loadingCheckins.set(false)
        }
    }

    fun onAuthenticated(event: AuthenticateEvent) = launchWithTryCatch(this) {
        // Logs out locally when the socket reports an unauthenticated session but the repository
        // still has a logged-in user.
        if (!event.isUserLoggedIn && UserRepository.isUserLoggedIn()) {
            UserRepository.logoutUser()
        }
    }

    // Refreshes the check-in count of the current episode every 10 seconds
    private fun startCheckinDelay() = launchWithTryCatch(this) {
        repeatWithDelay(10000L, this) {
            if(!isUpdating) {
                EpisodesRepository.getCurrentEpisode()?.episodeId?.let { episodeId -> loadCheckinsCount(episodeId) }
            }
        }
    }

    /**
     * Cancels any running countdown timer and clears the dismissal flag before starting a new
     * timer. A missing seconds value becomes 0.
     */
    fun handleCountdown(event: ChatCountdownEvent) = launchWithTryCatch(this) {
        if(featuresConfig.chatCountdownEnabled) {
            isDismissed.set(false)
            slowdownTimer?.cancel()
            slowdownTimer = CountdownTimer(this, event.enabled, event.seconds ?: 0)
            slowdownTimer?.start(isDismissed::get) { enabled, seconds -> emitLiveData(countdownState, Pair(enabled, seconds)) }
        }
    }

    /**
     * Unlike the countdown, the slowdown timer receives no dismissal check, and isDismissed is
     * left unchanged.
     */
    fun handleSlowdown(event: ChatSlowdownEvent) = launchWithTryCatch(this) {
        if(featuresConfig.chatSlowdownEnabled) {
            countdownTimer?.cancel()
            countdownTimer = CountdownTimer(this, event.enabled, event.seconds ?: 0)
            countdownTimer?.start { enabled, seconds -> emitLiveData(slowdownState, Pair(enabled, seconds)) }
        }
    }

    fun onEpgTypeChanged(epgType: EPGShowType) {
        // Pushes the new show type with no payload to the EPG repository's subject for its
        // subscribers.
        EPGRepository.epgUpdateBehaviorSubject.onNext(EPGData(epgType, null))
    }
}
