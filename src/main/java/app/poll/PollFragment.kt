/*
 * Shows one poll from a feed payload as a list of options, lets the user vote once, and reveals
 * results. On view creation it sets a list or two-column grid layout, attaches the PollAdapter and
 * asks the view model for stored history for the poll id; the history observer then decides
 * whether voting is allowed and builds the rows. A vote goes through the view model, whose submit
 * result either reveals percentages or reopens voting. The countdown reads the poll close date and
 * a timer view in the header row, and its finish reveals results.
 */
package app.poll

import analytics.TrackingManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.ResourceIds
import app.auth.TimerFragment
import app.list.TimerViewModel
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.recycler.GridSpacingDecoration
import app.tracking.NavigationScreenTrackEvent
import app.util.Logger
import de.rtl2apps.loveisland.R
import mellario.MellaRioItem
import poll.PollImageItem
import poll.PollItemClickListener
import poll.PollOptionWrapper
import poll.PollTextItem
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Poll
import rtl2.whitelabel.core.feed.data.innernewsitem.PollData
import rtl2.whitelabel.core.feed.data.innernewsitem.PollOption
import rtl2.whitelabel.core.feed.data.innernewsitem.PollResult
import rtl2.whitelabel.core.poll.db.PollHistoryModel
import rtl2.whitelabel.core.scoring.ScoreRepository
import rtl2.whitelabel.utils.DateUtils2
import rtl2.whitelabel.view.component.TimerView

class PollFragment : TimerFragment() {

    private val viewModelLazy = lazy { ViewModelProvider(this)[PollViewModel::class.java] }
    /**
     * Falls back to an empty FeedDataItem when no payload was passed, so a missing payload still
     * gives an item to read from.
     */
    private val feedItemLazy = lazy { getPayload(FeedDataItem::class.java) ?: FeedDataItem() }
    private val feedItem
        get() = feedItemLazy.value

    private val pollViewModel
        get() = viewModelLazy.value

    private val adapter = PollAdapter()
    /**
     * Non-null once the user has voted, either loaded from storage or set on click; while it is
     * set, clicks are ignored.
     */
    private var pollHistory: PollHistoryModel? = null
    /**
     * Cleared on click, when history exists or when the countdown ends; set back to true only
     * after a failed submit.
     */
    private var canVote = true

    private lateinit var layoutManager: LinearLayoutManager
    private val isImagePoll
        get() = feedItem.poll?.type == Poll.PollTypes.IMAGE

    override fun initDefaults() {


        pollViewModel.pollHistory.observe(this) { history ->

            pollHistory = history

            // A stored answer means the user already voted: rows are rebuilt and, half a second
            // later, results are revealed with the stored option marked.
            if (history != null) {
                canVote = false
                refreshPollOptions()

                view?.findViewById<RecyclerView>(ResourceIds.rvPollOptions)?.postDelayed({
                    applyAnswer(history.pollUserResponse, true)
                }, 500L)

            } else {
                val date = feedItem.poll?.openUntil?.date
                // No close date allows voting; otherwise voting is open only while the date is in
                // the future.
                canVote = date?.let { DateUtils2.isInFuture(it) } ?: true
                refreshPollOptions()
            }
        }

        pollViewModel.submitResult.observe(this) { pollPostedSuccessfully ->
            if (pollPostedSuccessfully != null) {
                if (pollPostedSuccessfully) {
                    val pollHistoryModel = pollHistory
                    // Skips the reveal if the countdown or history already showed results.
                    if (pollHistoryModel != null && !adapter.percentageShown) {
                        applyAnswer(pollHistoryModel.pollUserResponse, true)
                    }
                } else {
                    // A failed submit forgets the local vote so the user can tap again.
                    pollHistory = null
                    canVote = true
                }
            }
        }

    }

    private fun refreshPollOptions() {
        val pollData = feedItem.poll?.data

        bindOptions(pollData, object : PollItemClickListener {
            override fun onOptionClick(pollOption: PollOption) {
                onOptionClicked(pollOption)
            }
        })
    }

    private fun bindOptions(pollData: PollData?, listener: PollItemClickListener) {

        if (pollData != null) {
            // Rows are the header, a 20 spacer, then one row per option; text options each get an
            // 8 spacer after them, so three text options make 8 rows and three image options make
            // 5.
            val list = mutableListOf<RecyclerItem<*>>()
            list.add(MellaRioItem(feedItem))
            list.add(ColorSpaceRvItem(20))

            pollData.options?.forEachIndexed { index, option ->

                val pollResult = pollData.results?.getOrNull(index) ?: PollResult()
                if (isImagePoll) {
                    list.add(PollImageItem(PollOptionWrapper(option, pollResult), listener))
                } else {
                    list.add(PollTextItem(PollOptionWrapper(option, pollResult), listener))
                    list.add(ColorSpaceRvItem(8))
                }
            }
            val adapter = adapter

            adapter.submitItems(list)

            // The countdown starts 50 ms later, after the new rows can be laid out, since
            // getTimerView looks for the timer inside the row at position 0.
            view?.findViewById<RecyclerView>(ResourceIds.rvPollOptions)?.postDelayed({
                startCountdown()
            }, 50L)
        }

    }

    private fun applyAnswer(answeredOptionId: Int, userParticipated: Boolean) {
        val pollAdapter = adapter
        // Always reveals percentages; the answered id and participation flag decide the marked row
        // and visibility.
        val shouldPercentageBeShown = true
        pollAdapter.updatePollResults(shouldPercentageBeShown, userParticipated, answeredOptionId)
    }

    private fun onOptionClicked(pollOption: PollOption) {
        Logger.logDebug("POLL on item clicked: ${pollOption.id}")
        // Only the first tap on an open, unanswered poll counts; canVote is cleared at once so
        // later taps are ignored while the submit runs.
        if (pollHistory == null && canVote) {
            canVote = false
            val pollHistoryModel = PollHistoryModel()

            // A missing poll id is stored as 0.
            pollHistoryModel.pollId = feedItem.poll?.id ?: 0
            pollHistoryModel.pollUserResponse = pollOption.id

            pollViewModel.submitPoll(pollHistoryModel, feedItem, pollOption.id)
            pollHistory = pollHistoryModel

            // Score and tracking are sent on the tap, before the submit result is known.
            ScoreRepository.postAddScore(ScoreRepository.ScoreType.POLL, "${feedItem.id}")

            sendTrackingEvent()
        }
    }

    private fun sendTrackingEvent() {
        // Falls back to a main-screen poll event when no navigation event is current.
        val currentNavEvent =
            stateViewModel.navigationEvents.value ?: NavigationEvent(
                NavigationActivityType.MAIN,
                NavigationFragmentType.NEWS_POLL
            )

        val eventToSend = NavigationScreenTrackEvent(feedItem, currentNavEvent)
        TrackingManager.onTrackEvent(eventToSend)
    }

    companion object {
        fun newInstance(payload: FeedDataItem): PollFragment {
            val fragment = PollFragment()
            fragment.arguments = fragment.createPayloadBundle(payload)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_poll, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Image polls use a two-column grid and text polls a vertical list; both store the manager
        // in layoutManager, which getTimerView reads.
        if (isImagePoll) {
            setupGridLayout()
        } else {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            layoutManager.isItemPrefetchEnabled = false
            requireView().findViewById<RecyclerView>(ResourceIds.rvPollOptions).layoutManager =
                layoutManager
        }
        requireView().findViewById<RecyclerView>(ResourceIds.rvPollOptions)?.adapter = adapter
        // History is loaded only when the poll has an id.
        feedItem.poll?.id?.let { pollViewModel.loadHistory(it) }
    }

    private fun setupGridLayout() {
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.isItemPrefetchEnabled = false
        gridLayoutManager.spanSizeLookup = PollSpanSizeLookup()
        layoutManager = gridLayoutManager
        val rv = requireView().findViewById<RecyclerView>(ResourceIds.rvPollOptions)
        rv.layoutManager = layoutManager
        addSpacingDecoration()
    }

    private fun addSpacingDecoration() {
        val verticalSpacing = resources.getDimensionPixelSize(R.dimen.margin_10)
        val horizontalSpacing = resources.getDimensionPixelSize(R.dimen.margin_8)
        val gridSpacingDecoration = GridSpacingDecoration(verticalSpacing, horizontalSpacing)
        // Passes position 2, the first option row, as the decoration's start position.
        gridSpacingDecoration.setStartPosition(2)
        requireView().findViewById<RecyclerView>(ResourceIds.rvPollOptions).addItemDecoration(
            gridSpacingDecoration
        )
    }

    /**
     * Returns 2 spans for positions below 2 and 1 from there on, so image options fill the grid
     * two per row.
     */
    class PollSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // The header and the spacer below it take the full row
            return if (position >= 2) 1 else 2
        }
    }

    override fun getTimerView(): TimerView? {
        // Returns null when the header row at position 0 is not currently laid out.
        val view: TimerView? = layoutManager.findViewByPosition(0)?.let {
            it.findViewById<TimerView>(R.id.tvInteractiveTimer)
        }
        Logger.logDebug("Timer view: ${view}")
        return view
    }

    override fun getTimeText() = feedItem.poll?.openUntil?.date

    override fun createTimerSource(): TimerViewModel? {
        return pollViewModel
    }

    /**
     * If results were not revealed yet, shows them with -1 as the answered id and no
     * participation, then closes voting.
     */
    override fun onCountdownFinished() {
        if (!adapter.percentageShown) {
            applyAnswer(answeredOptionId = -1, userParticipated = false)
        }
        canVote = false
    }
}
