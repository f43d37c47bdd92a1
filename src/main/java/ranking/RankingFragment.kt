/*
 * Hosts a ranking vote and switches one container between an interactive child fragment and a
 * results child fragment, driven by LiveData from a RankingViewModel shared at activity scope. A
 * null model while the item is open shows the interactive screen. A non-null model or the end of
 * the countdown triggers a refresh, and any result emission shows the results. The current mode is
 * kept in the view model's callback, so each screen is attached only once per mode change.
 */
package ranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.auth.TimerFragment
import de.rtl2apps.loveisland.R
import app.ext.hide
import app.ext.setPrecomputedText
import app.ext.show
import app.ext.showChildFragment
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.ranking.data.RankingModel
import rtl2.whitelabel.core.ranking.data.RankingResult
import rtl2.whitelabel.view.component.TimerView
import theme.ColorResources

class RankingFragment : TimerFragment() {

    companion object {
        fun newInstance(payload: FeedDataItem) = RankingFragment().apply {
            arguments = createPayloadBundle(payload)
        }
    }

    // Falls back to an empty item when no payload was passed
    private val feedDataItem by lazy { getPayload(FeedDataItem::class.java) ?: FeedDataItem() }

    private val timerConfig by lazy { ColorResources() }

    /**
     * The view model is scoped to the activity, so it outlives this fragment and is shared with
     * anything asking the same provider. The !! throws if this is first read while detached.
     */
    private val viewModel: RankingViewModel by lazy {
        ViewModelProvider(activity!!)[RankingViewModel::class.java]
    }

    /**
     * Names the child screen being shown; the same name is used as the child fragment's tag.
     */
    enum class Mode {
        INTERACTIVE,
        RESULTS
    }

    override fun initDefaults() {
        viewModel.modelLiveData.observe(this) { onModelChanged(it) }
        viewModel.loadingLiveData.observe(this) { onLoadingChanged(it == true) }
        viewModel.resultLiveData.observe(this) { onResultsChanged(it) }
    }

    private fun bindTimer() {
        findViewCached(R.id.rankingHeader)?.findViewById<TimerView>(R.id.rankingTimer)?.applyColors(
            timerConfig.textColor,
            timerConfig.linkColor,
            timerConfig.accentColor,
            timerConfig.backgroundColor
        )
    }

    /**
     * Any emission, including null, switches to results; the value itself is not read.
     */
    private fun onResultsChanged(result: RankingResult?) {
        showResults()
    }

    override fun onCountdownFinished() {
        // Skipped when the item has no id.
        feedDataItem.id?.toInt()?.let { id ->
            viewModel.refreshRanking(feedDataItem)
        }
    }

    override fun getTimeText() = feedDataItem.ranking?.openUntil?.date

    override fun getTimerView() = findViewCached(R.id.rankingHeader)?.findViewById<TimerView>(R.id.rankingTimer)

    override fun createTimerSource() = viewModel

    private fun onModelChanged(it: RankingModel?) {
        // A null model while the item is open shows the picker, and a closed item with no model
        // changes nothing here. A non-null model takes the same path as an expired countdown.
        if (it == null) {
            if (feedDataItem.isOpened()) {
                showInteractive()
            }
        } else {
            onCountdownFinished()
        }
    }

    private fun onLoadingChanged(it: Boolean) {
        if (it) {
            findViewCached(R.id.progressBar)?.show()
        } else {
            findViewCached(R.id.progressBar)?.hide()
        }
    }

    private fun showInteractive() {
        // The guard stops a repeated null model from attaching a second interactive child or
        // re-toggling the header.
        if (viewModel.callback != Mode.INTERACTIVE) {
            showChildFragment(
                Mode.INTERACTIVE.name,
                R.id.fragmentContainer
            ) {
                RankingInteractionFragment.newInstance(feedDataItem)
            }
            // The header's timer, title and ad tag stay visible while voting and are hidden for
            // results.
            setHeaderVisible2(true)
            viewModel.callback = Mode.INTERACTIVE
        }
    }

    private fun showResults() {
        if (viewModel.callback != Mode.RESULTS) {
            showChildFragment(
                Mode.RESULTS.name,
                R.id.fragmentContainer
            ) {
                RankingResultsFragment.newInstance(feedDataItem)
            }
            setHeaderVisible2(false)
            viewModel.callback = Mode.RESULTS
        }
    }

    private fun setHeaderVisible2(visible: Boolean) {
        findViewCached(R.id.rankingHeader)?.findViewById<TimerView>(R.id.rankingTimer)?.visibility = if (visible) View.VISIBLE else View.GONE
        findViewCached(R.id.rankingHeader)?.findViewById<AppCompatTextView>(R.id.tvVoteTitle)?.visibility = if (visible) View.VISIBLE else View.GONE
        // The ad tag needs both a visible header and showAdTag() on the item.
        findViewCached(R.id.rankingHeader)?.findViewById<AppCompatTextView>(R.id.adsTv)?.visibility = if (visible && feedDataItem.showAdTag()) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Issued once per fragment instance, not on each view recreation.
        viewModel.requestHistory(feedDataItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewCached(R.id.rankingHeader)?.findViewById<AppCompatTextView>(R.id.tvVoteTitle)?.setPrecomputedText(feedDataItem.title)
        bindTimer()
        startCountdown()
    }

    override fun onDestroy() {
        // reset() runs on the activity-scoped view model, whose state would otherwise outlive this
        // fragment.
        viewModel.reset()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ranking, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views of the destroyed hierarchy so a recreated view is looked up afresh.
        clearViewCache()
    }

    /**
     * Caches each found view by id, while a null result is not cached and is searched again on the
     * next call. Only the outer view is cached; children such as rankingTimer are searched on
     * every call.
     */
    fun findViewCached(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
