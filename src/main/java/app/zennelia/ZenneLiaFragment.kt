/*
 * Shows one poll of a sequence at a time in a RecyclerView, with a countdown supplied by
 * TimerFragment. onViewCreated picks a two-column grid for image polls or a vertical list
 * otherwise, attaches the adapter and hands the feed item to ZenneLiaViewModel. Each button-state
 * emission from the view model rebuilds the whole item list and both buttons, then restarts the
 * countdown. Question-text emissions update the header. Option taps go back to the view model as
 * answers, and a countdown that ends before results are shown makes the adapter reveal them with
 * no chosen option.
 */
package app.zennelia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.TimerFragment
import app.ext.setVisible
import app.list.TimerViewModel
import app.poll.PollAdapter
import app.recycler.GridSpacingDecoration
import app.util.Logger
import de.rtl2apps.loveisland.R
import mellario.MellaRioItem
import news.zennelia.ZenneLiaButtonsData
import news.zennelia.ZenneLiaWrapper
import poll.PollImageItem
import poll.PollItemClickListener
import poll.PollOptionWrapper
import poll.PollTextItem
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Poll
import rtl2.whitelabel.core.feed.data.innernewsitem.PollOption
import rtl2.whitelabel.core.feed.data.innernewsitem.PollResult
import rtl2.whitelabel.view.component.TimerView

class ZenneLiaFragment : TimerFragment() {

    /**
     * Assigned in onViewCreated for both the grid and the list case; getTimerView reads it, so
     * calling that earlier throws because the property is lateinit.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private var firstLoad = true

    /**
     * Created with the fragment instance rather than the view, so the same adapter is reattached
     * whenever the view is recreated.
     */
    private val adapter = PollAdapter()

    companion object Factory {

        // Puts the feed item into the arguments bundle, where the feedItem property later reads it
        // back with getPayload.
        fun newInstance(payload: FeedDataItem): ZenneLiaFragment {
            val frag = ZenneLiaFragment()
            frag.arguments = frag.createPayloadBundle(payload)
            return frag
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so poll position and answers
     * outlive the fragment's view.
     */
    private val viewModel: ZenneLiaViewModel by lazy {
        ViewModelProvider(this).get(ZenneLiaViewModel::class.java)
    }

    /**
     * A missing payload yields an empty FeedDataItem, so there is no zenneLia data: the poll
     * counts as a text poll and getTimeText returns null.
     */
    private val feedItem: FeedDataItem by lazy {
        getPayload(FeedDataItem::class.java) ?: FeedDataItem()
    }

    private fun setupItemDecoration() {
        val horizontalSpace = resources.getDimensionPixelSize(R.dimen.margin_10)
        val verticalSpace = resources.getDimensionPixelSize(R.dimen.margin_8)

        // Spacing begins at position 2, which leaves the header and its 20-unit spacer (positions
        // 0 and 1) undecorated.
        val itemDecoration = GridSpacingDecoration(horizontalSpace, verticalSpace).apply {
            setStartPosition(2)
        }
        requireView()
            .findViewById<RecyclerView>(R.id.rvFragmentZenneLia)
            .addItemDecoration(itemDecoration)
    }

    private fun onPollUpdated(zenneLiaWrapper: ZenneLiaWrapper) {
        setupAdapter(zenneLiaWrapper)
    }

    /**
     * Both observers are tied to the view's lifecycle, so no updates reach a destroyed view.
     */
    override fun observeViewLifecycle(viewLifecycleOwner: LifecycleOwner) {
        viewModel.buttonStates.observe(viewLifecycleOwner, this::onPollUpdated)
        viewModel.questionTextLiveData.observe(viewLifecycleOwner, this::onHeaderUpdated)
    }

    /**
     * HIDDEN hides a button and DISABLED leaves it visible but not clickable; any other state
     * shows it enabled. The next button goes through handleBackPressed, and the previous button
     * goes through submitVote, which asks the view model for the previous poll.
     */
    private fun bindButtons(data: ZenneLiaButtonsData) {
        val nextButton = requireView().findViewById<Button>(R.id.btnZenneLiaNext)
        nextButton.setVisible(data.nextButtonState != ZenneLiaButtonsData.ButtonState.HIDDEN)
        nextButton.isEnabled = data.nextButtonState != ZenneLiaButtonsData.ButtonState.DISABLED
        nextButton.text = data.nextButtonText
        nextButton.setOnClickListener { onBackButtonClicked(it) }

        val prevButton = requireView().findViewById<Button>(R.id.btnZenneLiaPrev)
        prevButton.setVisible(data.prevButtonState != ZenneLiaButtonsData.ButtonState.HIDDEN)
        prevButton.isEnabled = data.prevButtonState != ZenneLiaButtonsData.ButtonState.DISABLED
        prevButton.text = data.prevButtonText
        prevButton.setOnClickListener { onVoteButtonClicked(it) }


    }

    private fun onBackButtonClicked(view: View) {
        handleBackPressed()
    }

    private fun onVoteButtonClicked(view: View) {
        submitVote()
    }

    /**
     * On the last poll this leaves the screen through the activity's back handling, or does
     * nothing if the fragment is detached; otherwise it moves on to the next poll.
     */
    private fun handleBackPressed() {
        if (viewModel.isLastPoll()) {
            activity?.onBackPressed()
        } else {
            viewModel.goToNextPoll()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_power_poll, container, false)
    }

    /**
     * The timer sits in the header at adapter position 0. findViewByPosition returns null when
     * that row is not laid out or is scrolled away, so the result can be null.
     */
    override fun getTimerView(): TimerView? {
        val vh = layoutManager.findViewByPosition(0)
        val timerView = vh?.findViewById<TimerView>(R.id.tvInteractiveTimer)
        Logger.logDebug("Timer view: $timerView")
        return timerView
    }

    /**
     * An option id of -1 with userParticipated false reveals the results without marking any
     * choice. This is skipped if the results are already on screen.
     */
    override fun onCountdownFinished() {
        if (!adapter.percentageShown) {
            updateAnswer(-1, false)
        }
        firstLoad = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isImagePoll()) {
            setupGridLayout()
        } else {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).apply {
                    isItemPrefetchEnabled = false
                }
            requireView().findViewById<RecyclerView>(R.id.rvFragmentZenneLia)
                .layoutManager = layoutManager
        }

        requireView().findViewById<RecyclerView>(R.id.rvFragmentZenneLia)?.adapter = adapter

        // Runs only after a layout manager and the adapter are attached, so poll data has a list
        // ready to render into.
        loadPoll()
    }

    private fun updateAnswer(answeredOptionId: Int, userParticipated: Boolean) {
        adapter.updatePollResults(true, userParticipated, answeredOptionId)
    }

    private fun setupGridLayout() {
        val gridLayoutManager = GridLayoutManager(context, 2).apply {
            isItemPrefetchEnabled = false
            // Positions 0 and 1 (the header and spacer) span both columns, and each option takes
            // one column. For example, five options sit at positions 2–3, 4–5 and 6, giving three
            // rows.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position < 2) return 2
                    else return 1
                }
            }
        }

        layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvFragmentZenneLia).apply {
            layoutManager = gridLayoutManager
        }

        // The item decoration is added only for the grid; the text list relies on its own spacer
        // items.
        setupItemDecoration()
    }

    private fun applyHeader(title: String, imageUrl: String?) {
        // progressText is read from the view model at the moment the header is applied, not when
        // the header data was emitted.
        adapter.updateQuestionItems(title, imageUrl, viewModel.progressText)
    }

    private fun onHeaderUpdated(data: Pair<String, String?>) {
        showHeader(data.first, data.second)
    }


    /**
     * The full list is rebuilt on each emission: the header, a 20-unit spacer, then one item per
     * option. Each option is paired with the result of the same id, or with an empty PollResult if
     * there is none.
     */
    private fun setupAdapter(zenneLiaWrapper: ZenneLiaWrapper) {
        Logger.logDebug("POLLADAPTER: setupAdapter!!")
        val onPollClicked = object : PollItemClickListener {
            override fun onOptionClick(pollOption: PollOption) {
                viewModel.submitAnswer(pollOption)
            }
        }

        val ourPollList: MutableList<RecyclerItem<*>> = mutableListOf()

        // Header layout
        ourPollList.add(MellaRioItem(feedItem))
        ourPollList.add(ColorSpaceRvItem(20))

        val poll = zenneLiaWrapper.poll

        // Null poll data leaves only the header and spacer in the list.
        poll.data?.let { pollData ->
            pollData.options?.forEach { pollOption ->
                val answer =
                    pollData.results?.firstOrNull { it.id == pollOption.id }
                        ?: PollResult()

                val pollOptionWrapper = PollOptionWrapper(pollOption, answer)
                // Once an answer result exists, every option shows its percent. Only the option
                // whose id equals the answered id gets maxResult, and all options stay visible
                // unless the answered id is -1.
                zenneLiaWrapper.answeredResult?.let {
                    val percentage = answer.percent
                    val correctAnswer = pollOptionWrapper.option.id
                    Logger.logDebug("POLL UPDATING - Poll: ${pollOptionWrapper.option.text}")
                    pollOptionWrapper.maxResult = correctAnswer == it.id
                    pollOptionWrapper.percent = percentage
                    pollOptionWrapper.showResult = true
                    pollOptionWrapper.visible =
                        zenneLiaWrapper.answeredResult?.id != -1
                }

                // Text options are each followed by an 8-unit spacer. Image options are not, so
                // grid cells sit next to each other.
                if (isImagePoll()) {
                    ourPollList.add(
                        PollImageItem(pollOptionWrapper, onPollClicked)
                    )
                } else {
                    ourPollList.add(PollTextItem(pollOptionWrapper, onPollClicked))
                    ourPollList.add(ColorSpaceRvItem(8))
                }
            }
        }

        // The buttons are rebound on each emission before the list is replaced.
        bindButtons(zenneLiaWrapper.buttons)

        adapter.setItems(ourPollList)

        // The 50 ms delay gives the new rows a chance to be laid out before startCountdown looks
        // up the timer in row 0. The safe calls skip this if the view is gone.
        view?.findViewById<RecyclerView>(R.id.rvFragmentZenneLia)?.postDelayed({
            refreshTimer()
        }, 50
        )
    }

    private fun submitVote() {
        viewModel.goToPreviousPoll()
    }

    /**
     * This is the poll's closing time as provided in the feed item, or null when that data is
     * absent.
     */
    override fun getTimeText(): String? {
        return feedItem.zenneLia?.openUntil?.date
    }

    /**
     * The view model itself acts as the countdown's time source.
     */
    override fun createTimerSource(): TimerViewModel? {
        return viewModel
    }

    private fun isImagePoll(): Boolean {
        // A missing zenneLia block counts as a text poll.
        return feedItem.zenneLia?.type == Poll.PollTypes.IMAGE
    }

    private fun showHeader(title: String, imageUrl: String?) {
        // The header is applied 100 ms later on the RecyclerView's message queue, after the 50 ms
        // timer refresh that setupAdapter posts.
        requireView().findViewById<RecyclerView>(R.id.rvFragmentZenneLia).postDelayed({
            applyHeader(title, imageUrl)
        }, 100)
    }

    private fun loadPoll() {
        // Hands the feed item to the view model; its LiveData emissions then drive setupAdapter
        // and showHeader.
        viewModel.onFeedItemChanged(feedItem)
    }

    private fun refreshTimer() {
        startCountdown()
    }


}
