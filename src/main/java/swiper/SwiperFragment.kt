/*
 * Shows a swiper question as a stack of option cards that the user throws left or right, by
 * dragging or with the two buttons, then switches to a horizontally paged list of results. The
 * view model drives the switch: its state either reports existing history, which leads straight to
 * the results, or supplies options that fill the card stack. Its swiper stream replaces the swiper
 * data on the shared feed item and also shows the results. Each swiped card is reported to the
 * view model, and the last card triggers finishSwipe. When the inherited countdown ends, the
 * fragment marks itself detached and shows the results; the timeUp and detached flags then decide
 * how the buttons are highlighted.
 */
package swiper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.auth.TimerFragment
import app.databinding.CardsBaseBinding
import app.ext.getColor
import app.ext.getDrawable
import app.list.TimerViewModel
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection
import de.rtl2apps.loveisland.R
import kotlin.jvm.JvmStatic
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperOption
import rtl2.whitelabel.core.swiper.db.SwiperHistoryModel
import rtl2.whitelabel.utils.DimensionUtils
import rtl2.whitelabel.utils.Logger
import rtl2.whitelabel.utils.ViewUtils
import rtl2.whitelabel.view.component.TimerView

class SwiperFragment : TimerFragment() {

    private lateinit var binding: CardsBaseBinding

    /**
     * Resolved on first access and scoped to this fragment, so every caller in the fragment shares
     * one view model instance.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(SwiperViewModel::class.java) }
    private val viewModel: SwiperViewModel
        get() = viewModelLazy.value

    /**
     * Read from the arguments once; if no payload is there, an empty FeedDataItem is used, so the
     * later null-safe reads give nulls instead of failing. The same object is changed when the
     * swiper stream emits.
     */
    private val feedItemLazy = lazy { getPayload(FeedDataItem::class.java) ?: FeedDataItem() }
    private val feedItem: FeedDataItem
        get() = feedItemLazy.value

    private var cardAdapter: SwiperCardAdapter? = null
    /**
     * Direction last passed to highlightButtons, where null means both buttons are highlighted. It
     * starts as null, so a first call with null is skipped and the buttons keep their layout
     * styling.
     */
    private var lastDirection: SwipeDirection? = null
    /**
     * Results page currently snapped to; kept so it can be dimmed to 0.3 alpha when scrolling
     * starts and restored to full alpha once scrolling settles.
     */
    private var snappedView: View? = null
    /**
     * True once the user has finished the swiper, either through history or by swiping the last
     * card; highlightPreviousAnswer reads it.
     */
    private var timeUp = false

    /**
     * Screen width minus 120 dp, e.g. a 1080 px screen where dpToPixels(120) returns 360 gives
     * 720. It sizes the result pages and places the button row.
     */
    private var cardWidth = 0
    /**
     * Set when the countdown ends; after that, state updates only record the history flag, and
     * positionViews leaves the button row alone.
     */
    private var detached = false


    /**
     * Null when the swiper or its openUntil value is missing.
     */
    override fun getTimeText(): String? = feedItem.swiper?.openUntil?.date

    override fun getTimerView(): TimerView = binding.tvTimer

    override fun createTimerSource(): TimerViewModel? = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is not attached here because the fragment manager adds it. Binding must exist
        // before any other member runs, since getTimerView reads it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_swiper, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set up recycler view
        val layout = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        layout.isItemPrefetchEnabled = false
        binding.rvResults.layoutManager = layout

        // Start invisible until we know if data has been swiped or not.
        ViewUtils.setVisible(
            false,
            binding.cardStack,
            binding.rvResults,
            binding.pagerIndicator,
            binding.buttonRow
        )

        //question of the swiper
        binding.footerText.text = feedItem.title

        // Set the swipe button labels
        binding.backButton.text = feedItem.swiper?.answerLeft
        binding.actionButton.text = feedItem.swiper?.answerRight

        // Both buttons run the same animated swipe as a drag, so the result is reported through
        // onCardSwiped.
        binding.actionButton.setOnClickListener { onRightClicked(it) }
        binding.backButton.setOnClickListener { onLeftClicked(it) }

        val screenWidth = resources.displayMetrics.widthPixels
        // The same width later feeds the results adapter and the button row margin in
        // positionViews.
        cardWidth = screenWidth - DimensionUtils.dpToPixels(120)

        // set up card stack
        cardAdapter = SwiperCardAdapter()
        // The adapter stays empty until the state observer adds the options.
        binding.cardStack.setAdapter(cardAdapter)

        // load the swiper state
        viewModel.loadSwiperState(feedItem)

        // card stack swipe stuff
        setCardListener()

        // start it up
        startCountdown()

        // Should the advertising label be shown?
        binding.titleText.visibility =
            if (feedItem.advertising == 1) View.VISIBLE else View.GONE
    }

    /**
     * Posting to the timer's queue runs positionViews after the pending layout pass, so
     * contentLayout.top holds its laid-out value.
     */
    private fun scheduleLayout() {
        // Perform layout steps after the timer has also been positioned.
        binding.tvTimer.post {
            positionViews()
        }
    }

    /**
     * Puts the top of the card stack 10 dp below the content layout's top. The button row gets a
     * top margin of cardWidth plus 60 dp, e.g. 720 + 180 = 900 px when dpToPixels(60) returns 180.
     */
    private fun positionViews() {
        // expand card stack to fit until timer
        ViewUtils.setBounds(
            binding.cardStack,
            -1,
            binding.contentLayout.top + DimensionUtils.dpToPixels(10),
            -1,
            -1
        )

        // Move button row to just under the expanded cardstack
        if (!detached) {
            // Skipped after the countdown because updateLayout has already set the 20 dp results
            // margin, and this posted call could otherwise run later and push the row down again.
            ViewUtils.setMargins(
                binding.buttonRow,
                -1,
                cardWidth + DimensionUtils.dpToPixels(60),
                -1,
                -1
            )
        }
    }

    /**
     * Highlight a button for both colors.
     */
    private fun highlightButtons(dir: SwipeDirection?) {
        // Allow nothing if already this direction
        if (lastDirection == dir) {
            // Drag events arrive continuously, so this return keeps drawables from being reloaded
            // when the direction has not changed.
            return
        }

        // Left colors only the back button, null colors both buttons, and any other direction
        // colors only the action button.
        when (dir) {
            SwipeDirection.Left -> { // left then highlight left button
                binding.backButton.background = getDrawable(R.drawable.ic_swiper_arrow_left_colored)
                binding.backButton.setTextColor(getColor(R.color.swiper_button_selected_text_color))
                binding.actionButton.background = getDrawable(R.drawable.ic_swiper_arrow_right)
                binding.actionButton.setTextColor(getColor(R.color.swiper_button_text_color))
            }
            null -> { // if null, then highlight both buttons
                binding.backButton.background = getDrawable(R.drawable.ic_swiper_arrow_left_colored)
                binding.backButton.setTextColor(getColor(R.color.swiper_button_selected_text_color))
                binding.actionButton.background = getDrawable(R.drawable.ic_swiper_arrow_right_colored)
                binding.actionButton.setTextColor(getColor(R.color.swiper_button_selected_text_color))
            }
            else -> { // else highlight right button
                binding.backButton.background = getDrawable(R.drawable.ic_swiper_arrow_left)
                binding.backButton.setTextColor(getColor(R.color.swiper_button_text_color))
                binding.actionButton.background = getDrawable(R.drawable.ic_swiper_arrow_right_colored)
                binding.actionButton.setTextColor(getColor(R.color.swiper_button_selected_text_color))
            }
        }

        // Store last highlight
        lastDirection = dir
    }

    override fun observeViewLifecycle(viewLifecycleOwner: LifecycleOwner) {
        // When history exists, the card stack is never filled and the results show at once;
        // otherwise the options fill the stack.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            if (detached) {
                // Results are already showing after the countdown, so only the history flag is
                // kept, and it decides later highlighting.
                this.timeUp = state.hasHistory
                return@Observer
            }

            // if the user already answered the swiper, then go directly to result screen
            if (state.hasHistory) {
                this.timeUp = true

                // Passing false makes highlightPreviousAnswer always highlight from history, never
                // the plain countdown styling.
                updateLayout(false)
            } else {
                // If options are null, nothing becomes visible and the fragment stays blank until
                // another emission.
                state.options?.let {
                    ViewUtils.setVisible(true, binding.cardStack, binding.buttonRow)
                    // Cleared first so that a repeated emission does not add the same cards twice.
                    cardAdapter?.clear()
                    cardAdapter?.addAll(it)
                    scheduleLayout()
                }
            }
        })
        // Stores the new swiper data on the shared feed item, which setupRecyclerView and
        // highlightPreviousAnswer read when building results and highlights.
        viewModel.swiper.observe(viewLifecycleOwner, Observer { data ->
            feedItem.swiper = data
            ViewUtils.setVisible(false, binding.buttonRow, binding.cardStack)

            updateLayout(false)
        })
    }

    // timer countdown finished
    override fun onCountdownFinished() {
        // Set before updateLayout so that a pending positionViews call and later state emissions
        // leave the results layout untouched.
        this.detached = true
        updateLayout(true)
    }

    private fun updateLayout(timeEnd: Boolean) {
        // set up the results list once the RecyclerView has been laid out
        binding.rvResults.post {
            // Posted so the results list is built after the visibility changes below have been
            // laid out.
            setupRecyclerView(timeEnd)
        }

        // animate the layout change
        TransitionManager.beginDelayedTransition(binding.root as ViewGroup)
        // The transition animates the margin and visibility changes made right after it in the
        // same frame.
        ViewUtils.setMargins(binding.buttonRow, -1, DimensionUtils.dpToPixels(20), -1, -1)

        // show the next screen
        ViewUtils.setVisible(false, binding.cardStack)
        ViewUtils.setVisible(true, binding.rvResults, binding.pagerIndicator, binding.buttonRow)
    }

    private fun setupRecyclerView(timeEnd: Boolean) {
        val adapter = SwiperResultsAdapter(feedItem, cardWidth.toFloat())
        try {
            // updateLayout can run more than once: from history, from the swiper update and from
            // the countdown. Attaching another PagerSnapHelper to a RecyclerView that already has
            // a fling listener throws IllegalStateException, so the earlier listeners are removed
            // first and the setup runs again with the current data.
            binding.rvResults.clearOnScrollListeners()
            binding.rvResults.onFlingListener = null
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(binding.rvResults)
            addScrollListener(binding.rvResults, snapHelper, timeEnd)
            binding.rvResults.adapter = adapter
            binding.pagerIndicator.attachToRecyclerView(binding.rvResults)

            // On the results screen the buttons only show highlight colors; they no longer swipe
            // cards.
            binding.backButton.isEnabled = false
            binding.actionButton.isEnabled = false

            // Posted so the adapter's pages are laid out before findSnapView runs; the first
            // snapped page is matched to option 0.
            binding.rvResults.post {
                val layoutManager = binding.rvResults.layoutManager
                if (layoutManager != null) {
                    snappedView = snapHelper.findSnapView(layoutManager)
                }
                if (snappedView != null) {
                    snappedView?.alpha = 1.0f
                    highlightPreviousAnswer(0, timeEnd)
                }

                binding.tvText.visibility = View.VISIBLE
            }
        } catch (ise: IllegalStateException) {
            // Only IllegalStateException is caught; setup steps after the throwing call are
            // skipped, and the error is only logged.
            Logger.logError("OnFling listener", ise)
        }
    }

    private fun swipeCard(direction: SwipeDirection) {
        val options = feedItem.swiper?.data?.options
        // Returns only for a non-null empty list; null options still run the animation.
        if (options?.isEmpty() == true) {
            return
        }

        // 2000 px either way carries the card well past the screen edge.
        val endTranslationX = if (direction == SwipeDirection.Right) 2000.0f else -2000.0f

        // Custom turning animation
        val topCard = binding.cardStack.topView
        // Only an end value is given, so the rotation starts from the card's current angle and
        // turns to 10 or -10 degrees within 200 ms.
        val rotation = ObjectAnimator.ofPropertyValuesHolder(
            topCard,
            PropertyValuesHolder.ofFloat(
                "rotation",
                if (direction == SwipeDirection.Right) 10.0f else -10.0f
            )
        )
        rotation.duration = 200
        val translateX = ObjectAnimator.ofPropertyValuesHolder(
            topCard,
            PropertyValuesHolder.ofFloat("translationX", 0.0f, endTranslationX)
        )
        val translateY = ObjectAnimator.ofPropertyValuesHolder(
            topCard,
            PropertyValuesHolder.ofFloat("translationY", 0.0f, 500.0f)
        )
        // The translations start 100 ms in and last 500 ms, so the whole set takes 600 ms, with
        // the card also moving 500 px down.
        translateX.startDelay = 100
        translateY.startDelay = 100
        translateX.duration = 500
        translateY.duration = 500

        val objectAnimator = AnimatorSet().apply {
            playTogether(rotation, translateX, translateY)
        }

        binding.cardStack.swipe(direction, objectAnimator)
    }

    private fun swipeLeft() {
        swipeCard(SwipeDirection.Left)
    }

    private fun swipeRight() {
        swipeCard(SwipeDirection.Right)
    }

    private fun onLeftClicked(view: View) {
        swipeLeft()
    }

    private fun onRightClicked(view: View) {
        swipeRight()
    }

    /**
     * @param snapPos A specified snap position if known.
     */
    private fun highlightPreviousAnswer(snapPos: Int, timeEnd: Boolean) {
        // Highlights the buttons for the option at snapPos from stored history, or shows plain
        // buttons when the countdown ended before completion.
        val history = viewModel.getHistory()
        try {
            // Unless the countdown reached the end without the user completing the swiper,
            // highlight the buttons based on the previously made selections, if any.
            if (!timeEnd || timeUp) {
                // Both buttons are colored first, so they stay that way when no stored response
                // matches the option.
                highlightButtons(null)
                if (history != null && history.candidatesList != null) {
                    val opts = feedItem.swiper

                    // Get current swiped position/id.
                    val cid = opts?.data?.options?.get(snapPos)?.id

                    // Get the user response for projection
                    val res = history.candidatesList?.find { c ->
                        c.candidateId == cid
                    }?.userResponse

                    // Swiping right means HOT, swiping left means NOT.
                    if (res == SwiperHistoryModel.SwiperResult.HOT) {
                        highlightButtons(SwipeDirection.Right)
                    } else if (res != null && res == SwiperHistoryModel.SwiperResult.NOT) {
                        highlightButtons(SwipeDirection.Left)
                    }
                }
            } else { // Countdown ended before the swiper was completed: show both buttons unhighlighted
                binding.backButton.background = getDrawable(R.drawable.ic_swiper_arrow_left)
                binding.backButton.setTextColor(getColor(R.color.swiper_button_text_color))
                binding.actionButton.background = getDrawable(R.drawable.ic_swiper_arrow_right)
                binding.actionButton.setTextColor(getColor(R.color.swiper_button_text_color))
            }
        } catch (e: Throwable) {
            Logger.logError("SWIPER direction failed", e)
        }
    }

    private fun addScrollListener(rvResults: RecyclerView, snapHelper: SnapHelper, timeEnd: Boolean) {
        rvResults.addOnScrollListener(ScrollSnapListener(snapHelper, timeEnd))
    }

    private fun setCardListener() {
        binding.cardStack.setCardEventListener(object : CardStackView.CardEventListener {
            override fun onCardDragging(percentX: Float, percentY: Float) {
                // With a threshold of 0.7, percentX 0.8 gives Right, -0.75 gives Left, and 0.5
                // gives null, which highlights both buttons.
                val err = 0.7f
                val dir = when {
                    (percentX > err) -> SwipeDirection.Right
                    (percentX < -err) -> SwipeDirection.Left
                    else -> null
                }
                highlightButtons(dir)
            }

            override fun onCardReversed() {}

            override fun onCardMovedToOrigin() {}

            override fun onCardClicked(index: Int) {}

            override fun onCardSwiped(direction: SwipeDirection) {
                val adapter = cardAdapter
                if (adapter != null) {
                    // topIndex has already moved past the swiped card, so minus one gives its
                    // index. With 3 cards, the first swipe gives topIndex 1 and current 0.
                    val current = binding.cardStack.topIndex - 1

                    // Guard: make sure card swipe is within adapter's data set size.
                    if (current < adapter.count) {
                        // A missing option is reported with id 0.
                        val opt = adapter.getItem(current) as SwiperOption?
                        // Inform the view model about the card being swiped.
                        viewModel.onSwipe(opt?.id ?: 0, direction, feedItem)
                        // After the last card topIndex equals the count, e.g. 3 of 3, so the
                        // swiper is finished once.
                        if (binding.cardStack.topIndex == adapter.count) {
                            this@SwiperFragment.timeUp = true
                            viewModel.finishSwipe(feedItem)
                        }
                    }
                }
            }
        })
    }

    /**
     * Besides answering the base class, this removes the card listener and hides every content
     * view.
     */
    override fun isFullscreen(): Boolean {
        binding.cardStack.setCardEventListener(null)
        ViewUtils.setVisible(
            false,
            binding.rvResults,
            binding.cardStack,
            binding.buttonRow,
            binding.tvTimer,
            binding.pagerIndicator,
            binding.footerText,
            binding.tvText
        )
        return super.isFullscreen()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keeps the snapped page fully opaque and the button highlights in step with the page the user
     * settles on.
     */
    private inner class ScrollSnapListener constructor(
        private val snapHelper: SnapHelper,
        private val timeEnd: Boolean
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the idle state looks up the snapped page; dragging and settling dim the
            // previous page and forget it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                snappedView = snapHelper.findSnapView(recyclerView.layoutManager)
                if (snappedView != null) {
                    snappedView?.alpha = 1.0f
                    val layoutManager = recyclerView.layoutManager
                    // The adapter position of the snapped page selects which option's stored
                    // answer is highlighted.
                    val pos = layoutManager?.getPosition(snappedView!!) ?: 0
                    highlightPreviousAnswer(pos, timeEnd)
                }
            } else {
                snappedView?.alpha = (0.3f)
                snappedView = null
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(payload: FeedDataItem) = SwiperFragment().apply {
            arguments = createPayloadBundle(payload)
        }
    }
}
