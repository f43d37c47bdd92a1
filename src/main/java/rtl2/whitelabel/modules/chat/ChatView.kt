/*
 * Shows chat messages in a RecyclerView with an input field and send button, and decides when the
 * list follows new messages. A shared PauseState records whether auto-scroll is paused. Touching
 * the input or scrolling up pauses it, while reaching the bottom or a fast fling resumes it. Each
 * change goes to onAutoScrollEnabledListener unless notifyScrollState is false during a
 * programmatic scroll. Sending passes the text through login, empty-text and slowdown checks
 * before handing it to sendMessageListener.
 */
package rtl2.whitelabel.modules.chat

import app.chat2.ChatAdapter
import app.chat2.ChatViewHolderFactory
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import carbon.widget.ConstraintLayout
import app.chat.PauseState
import app.databinding.ChatBaseBinding
import de.rtl2apps.loveisland.R
import app.ext.getFormattedString
import app.ext.getString as getString2
import app.ext.toHtmlText
import java.util.Locale
import app.middleware.CountdownMiddleware
import app.middleware.EmptyTextMiddleware
import app.middleware.LoginMiddleware
import app.recycler.AdapterItem
import rtl2.whitelabel.core.sockets.models.ChatAction
import rtl2.whitelabel.core.sockets.models.MessageModel
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.utils.ViewUtils
import app.theme2.ThemeElement
import app.util.Toaster

/**
 * The touch listeners below return without calling performClick, which this lint check would
 * otherwise flag.
 */
@SuppressLint("ClickableViewAccessibility")
class ChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Listeners
    var sendMessageListener : ((String) -> Unit)? = null
    /**
     * Invoked when a user who is not logged in touches the input or fails the login check on send.
     */
    var showLoginDialogListener : (() -> Unit)? = null
    /**
     * Receives the layout manager each time scrolling comes to rest, so the caller can read the
     * visible positions.
     */
    var triggerTimeUpdate : ((LinearLayoutManager) -> Unit)? = null
    var onAutoScrollEnabledListener: ((Boolean) -> Unit)? = null

    /**
     * first is whether slowdown is on and second is its seconds; while null, sendMessage treats
     * slowdown as off with 0 seconds.
     */
    private var slowdown: Pair<Boolean, Int>? = null
    private var chatPauseController: PauseState = PauseState()
    private val binding = DataBindingUtil.inflate<ChatBaseBinding>(LayoutInflater.from(context), R.layout.view_chat_menu, this, true)
    private var adapter = ChatAdapter()
    /**
     * While false, upward scrolls do not pause, and pause or resume changes are not reported;
     * beginProgrammaticScroll clears it for 500 ms.
     */
    var notifyScrollState = false
    private val layoutManager: LinearLayoutManager
    private var smoothScroller : RecyclerView.SmoothScroller? = null

    init {
        notifyScrollState = true
        // Returning false lets the RecyclerView still scroll on the same touch after the keyboard
        // is hidden.
        binding.rvChat.setOnTouchListener { _, _ -> ViewUtils.hideKeyboard(this); false }
        adapter = ChatAdapter()
        layoutManager = LinearLayoutManager(context).apply {
            // Makes a short list sit at the bottom, next to the input.
            stackFromEnd = true
        }
        // Snapping to the end puts the target message flush with the bottom edge.
        smoothScroller = EndSnapScroller(context)
        binding.rvChat.layoutManager = layoutManager
        binding.rvChat.adapter = adapter
        binding.rvChat.itemAnimator = null

        // Returning true consumes the touch, so a logged-out user gets the login dialog instead of
        // focus and a keyboard.
        binding.etMessage.setOnTouchListener(View.OnTouchListener { _, _ ->
            if (!UserRepository.isUserLoggedIn()) {
                showLoginDialogListener?.invoke()
                return@OnTouchListener true
            }
            // Reports only the transition to paused, not every later touch.
            if (!chatPauseController.isPaused) {
                chatPauseController.pause()
                onAutoScrollEnabledListener?.invoke(false)
            }
            false
        })

        binding.btnSend.setOnClickListener { sendMessage() }
        binding.initiallyHiddenView.visibility = View.GONE
        binding.tvChatNotActive.text = getString2(R.string.chat_not_active).toHtmlText()

        setupRecyclerListeners()
    }



    private fun setupRecyclerListeners() {
        binding.rvChat.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                // A downward fling faster than 10000 px/s resumes auto-scroll 200 ms later;
                // returning false keeps the normal fling.
                if (velocityY > 10000) {
                    binding.rvChat.postDelayed(ScrollToBottomRunnable(this@ChatView), 200)
                }
                return false
            }
        }
        binding.rvChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // An upward move of more than 10 px pauses; smaller jitter such as dy = -5 falls
                // through to the later checks.
                if (dy < -10 && notifyScrollState) {
                    pauseAutoScroll()
                } else if (dx == 0 && dy == 0) {
                    return
                } else if (chatPauseController.isPaused && !recyclerView.canScrollVertically(1)) {
                    resumeAutoScroll()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && triggerTimeUpdate != null) {
                    triggerTimeUpdate?.invoke(binding.rvChat.layoutManager as LinearLayoutManager)
                }
            }
        })
    }

    private fun sendMessage() {
        // The checks run in order: login, then empty text, then slowdown countdown.
        val middlewareChain = LoginMiddleware {
            showLoginDialogListener?.invoke()
        }
        middlewareChain.setNext(EmptyTextMiddleware(binding.etMessage.text))
            ?.setNext(
                CountdownMiddleware(
                    slowdown?.first ?: false,
                    slowdown?.second ?: 0
                ) {
                    // The callback value is cast to Int: 1 picks the singular message, and any
                    // other value such as 5 is formatted into the plural one.
                    if (it as Int == 1) {
                        Toaster.showToast(getString2(R.string.chat_slowdown_error_one_second))
                    } else {
                        Toaster.showToast(getFormattedString(R.string.chat_slowdown_error_multi_seconds, it))
                    }
                }
            )
        // The text is read before the input is cleared, and both happen only if every check
        // passes.
        middlewareChain.handle().let { handled ->
                if (handled) {
                    sendMessageListener?.invoke(binding.etMessage.text.toString())
                    setMessageInput("")
                }
            }
    }

    fun setChatPauseController(chatPauseController: PauseState) {
        this.chatPauseController = chatPauseController
    }

    fun setSlowdown(enabled: Boolean, slowdownSeconds: Int?) {
        this.slowdown = Pair(enabled, slowdownSeconds ?: 0)
    }

    fun setMessageInput(string: String) {
        binding.etMessage.setText(string)
    }

    fun setMessages(messages: List<AdapterItem<*>>) {
        adapter.setItems(messages)
        // Follows new content only when not paused; the itemCount check keeps the target position
        // from being -1.
        if (!chatPauseController.isPaused && adapter.itemCount > 0) {
            binding.rvChat.smoothScrollToPosition(adapter.itemCount - 1)
        }
    }

    fun beginProgrammaticScroll() {
        if (adapter.itemCount > 0) {
            notifyScrollState = false
            // Posting runs the scroll after pending layout, with the target computed at that time.
            binding.rvChat.post {
                smoothScroller?.let {
                    it.targetPosition = adapter.itemCount - 1
                    layoutManager.startSmoothScroll(it)
                    layoutManager.requestLayout()
                }
            }
            // Reporting resumes 500 ms later, whether or not the smooth scroll has finished.
            binding.rvChat.postDelayed({ notifyScrollState = true }, 500)
        }
    }

    fun removeMessagesByUser(userId: String) {
        adapter.removeItemsByUser(userId)
    }

    fun addChatAction(data: Pair<ChatAction, MessageModel>) {
        adapter.handleChatAction(data)
    }

    fun updateRange(data: Pair<Int, Int>) {
        adapter.refreshItemRange(data.first, data.second)
    }

    fun addMessage(message: ChatViewHolderFactory, scrollToBottom: Boolean) {
        adapter.addItem(message)
        adapter.notifyItemInserted(adapter.itemCount - 1)
        // The 33 ms delay lets the insert lay out first. Forcing with scrollToBottom jumps even
        // while paused and reports true, but does not clear the PauseState.
        binding.rvChat.postDelayed({
            if (scrollToBottom || !chatPauseController.isPaused) {
                scrollToLatest()
                onAutoScrollEnabledListener?.invoke(true)
            }
        }, 33)
    }

    fun applyIconTint() {
        binding.btnSend.setThemeChangeOptions(ThemeElement.IMAGE_TINT_COLOR)
        binding.btnSend.setCustomImageTintColorProvider(ChatValueProvider)
    }

    fun setChatPaused(isPaused: Boolean) {
        // This is the chat-inactive state and is separate from the auto-scroll PauseState.
        ViewUtils.setVisibility(if (isPaused) View.GONE else View.VISIBLE, binding.rvChat, binding.inputContainer)
        ViewUtils.setVisibility(if (isPaused) View.VISIBLE else View.GONE, binding.tvChatNotActive)
    }

    fun scrollToLatest() {
        layoutManager.scrollToPositionWithOffset(adapter.itemCount - 1, 0)
    }

    fun scrollToMessage(messageId: String) {
        // The index from withIndex equals the position because the range starts at 0; the first
        // MessageModel with a matching id wins.
        for((adapterNumber, i) in (0..adapter.itemCount).withIndex()) {
            val data = adapter.getItem(i)?.data
            if (data is MessageModel && data.id == messageId) {
                binding.rvChat.smoothScrollToPosition(adapterNumber)
                break
            }
        }
    }

    /**
     * The controller is always resumed; only the notification depends on notifyScrollState.
     */
    fun resumeAutoScroll() {
        chatPauseController.resume()
        if (notifyScrollState) {
            onAutoScrollEnabledListener?.invoke(true)
        }
    }

    fun pauseAutoScroll() {
        chatPauseController.pause()
        if (notifyScrollState) {
            onAutoScrollEnabledListener?.invoke(false)
        }
    }

    fun insertMention(model: MessageModel) {
        binding.etMessage.requestFocus()
        binding.etMessage.performClick()
        // Replaces any existing input with "@name " and moves the cursor to its end.
        binding.etMessage.setText(String.format(Locale.getDefault(), "@%s ", model.userName))
        binding.etMessage.setSelection(binding.etMessage.text?.length ?: 0)
        (binding.etMessage.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(binding.etMessage, InputMethodManager.SHOW_IMPLICIT)
    }
}
