/*
 * Shows a swing-o-meter poll for one feed item: two avatar options, the question, a countdown, and
 * a meter with the overall value and the user's own value. The feed item comes from the fragment's
 * payload and the presenter from a ViewModelProvider. onViewCreated starts the socket for the item
 * id, binds the views, observes the presenter's results and history, asks for history and starts
 * the countdown. Tapping an avatar steps the stored history left or right and submits it as a
 * vote; when the countdown ends, input is turned off and both avatars are greyed out. The socket
 * is connected in onResume and disconnected in onPause.
 */
package app.ui.swingometer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import de.rtl2apps.loveisland.R
import app.auth.TimerFragment
import app.databinding.NewsPollBaseBinding
import app.list.TimerViewModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.SwingOMeterResult
import rtl2.whitelabel.core.swingometer.db.SwingOMeterHistoryModel
import rtl2.whitelabel.utils.ImageLoader
import rtl2.whitelabel.view.component.AvatarView
import rtl2.whitelabel.view.component.TimerView

class SwingOMeterFragment : TimerFragment() {

    private var binding: NewsPollBaseBinding? = null
    /**
     * Falls back to an empty FeedDataItem when the payload is missing, so later reads find null
     * fields instead of failing.
     */
    private val feedItemLazy = lazy { getPayload(FeedDataItem::class.java) ?: FeedDataItem() }
    private val viewModelLazy = lazy { ViewModelProvider(this).get(SwingOMeterPresenter::class.java) }

    private var history: SwingOMeterHistoryModel? = null
    /**
     * Cleared by setInputAllowed when the countdown ends; onOptionClicked ignores taps while it is
     * false.
     */
    private var inputEnabled: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_swing_o_meter, container, false)
        return binding?.root
    }

    override fun onPause() {
        viewModel.disconnectSocket()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.connectSocket()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skips starting the socket when the item has no id.
        feedItem.id?.toInt()?.let { viewModel.startSocket(it) }

        val adTag: AppCompatTextView = requireView().findViewById(R.id.adsTv)
        adTag.visibility = if (feedItem.showAdTag()) View.VISIBLE else View.GONE

        val leftOption = AvatarView.AvatarData()
        val rightOption = AvatarView.AvatarData()

        // Option 0 fills the left avatar and option 1 fills the right; with fewer options, the
        // missing side keeps an empty AvatarData.
        feedItem.swingOMeter?.let {
            leftOption.text = it.data?.options?.firstOrNull()?.text
            leftOption.imageUrl = it.data?.options?.firstOrNull()?.image

            rightOption.text = it.data?.options?.getOrNull(1)?.text
            rightOption.imageUrl = it.data?.options?.getOrNull(1)?.image
        }

        binding?.apply {
            questionText.text = feedItem.title
            leftAvatar.setMinMaxLines(2)
            leftAvatar.setData(leftOption)
            leftAvatar.applySelectorBackground()
            rightAvatar.setMinMaxLines(2)
            rightAvatar.setData(rightOption)
            rightAvatar.applySelectorBackground()
            ImageLoader.load2(swingOMeterImage, feedItem.image)
        }

        bindClickListeners()
        observeViewModel()
        requestSwingOMeterResult()
        startCountdown()
    }

    override fun getTimeText(): String? {
        return feedItem.swingOMeter?.openUntil?.date
    }

    override fun getTimerView(): TimerView? = binding?.remainingTimer

    override fun createTimerSource(): TimerViewModel? = viewModel

    /**
     * Ending the countdown blocks further votes through setInputAllowed.
     */
    override fun onCountdownFinished() {
        setInputAllowed(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val feedItem: FeedDataItem
        get() = feedItemLazy.value

    private val viewModel: SwingOMeterPresenter
        get() = viewModelLazy.value

    private fun observeViewModel() {
        // Both observers are tied to the view lifecycle; if either LiveData on the presenter is
        // null, it is not observed.
        viewModel.results?.observe(viewLifecycleOwner, Observer(::updateOverallResult))
        viewModel.history?.observe(viewLifecycleOwner, Observer(::updateUserHistory))
    }

    private fun updateOverallResult(result: SwingOMeterResult) {
        // Results are shown unless a score is pending and the countdown has not ended. They are copied
        // into the feed item only once history has arrived.
        if (viewModel.scorePending.not() || viewModel.isFinished) {
            binding?.swingOMeter?.setOverallData(result.value)
            if(history != null) { feedItem.swingOMeter?.data?.result = result }
        }
    }

    private fun updateUserHistory(history: SwingOMeterHistoryModel?) {
        // Stored even when null, so a null history makes onOptionClicked ignore taps.
        this.history = history
        history?.let {
            binding?.swingOMeter?.setUserData(it.value)
        }
    }

    private fun requestSwingOMeterResult() {
        // History loads only when the swing-o-meter has an id; until it arrives, taps do nothing
        // and results are not copied into the feed item.
        feedItem.swingOMeter?.id?.let { viewModel.loadHistory(it) }
    }

    private fun onOptionClicked(leftSide: Boolean) {
        if (inputEnabled) {
            history?.let {
                // stepLeft and stepRight report whether the value moved; only a change redraws the
                // user marker and sends a vote, so a tap that leaves the value unchanged sends
                // nothing.
                val inputChanged = if (leftSide) it.stepLeft() else it.stepRight()
                if (inputChanged) {
                    binding?.swingOMeter?.setUserData(it.value)
                    viewModel.submitVote(feedItem, history)
                }
            }
        }
    }

    private fun setInputAllowed(allowUserInput: Boolean) {
        this.inputEnabled = allowUserInput
        binding?.leftAvatar?.isClickable = false
        binding?.rightAvatar?.isClickable = false
        binding?.leftAvatar?.showGreyedOut()
        binding?.rightAvatar?.showGreyedOut()
    }

    private fun bindClickListeners() {
        binding?.leftAvatar?.setOnClickListener(::onLeftClick)
        binding?.rightAvatar?.setOnClickListener(::onRightClick)
    }

    private fun onLeftClick(view: View) {
        onOptionClicked(true)
    }

    private fun onRightClick(view: View) {
        onOptionClicked(false)
    }

    companion object {
        /**
         * Packs the feed item into the arguments bundle, where feedItemLazy reads it back through
         * getPayload.
         */
        fun newInstance(payload: FeedDataItem): SwingOMeterFragment =
            SwingOMeterFragment().apply {
                arguments = createPayloadBundle(payload)
            }
    }


}
