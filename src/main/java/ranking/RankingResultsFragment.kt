/*
 * Shows ranking results in a vertical list whose first item holds a countdown timer. Each non-null
 * result from the shared view model rebuilds the list from the payload's ranking data, the result
 * and the stored history, then starts the countdown 20 ms later. The TimerFragment base drives the
 * timer through getTimerView, getTimeText and createTimerSource, and createTimerSource returns the
 * ranking view model.
 */
package ranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.ResourceIds
import app.auth.TimerFragment
import app.list.TimerViewModel
import app.theme.ThemeColors
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.ranking.data.RankingResult
import rtl2.whitelabel.view.component.TimerView
import theme.ColorResources

class RankingResultsFragment : TimerFragment()
{
	private val viewModel by lazy { ViewModelProvider(activity!!).get(RankingViewModel::class.java) }
	private val resultsAdapter = RecyclerAdapter()
	/**
	 * Theme colors for the timer, applied to the header timer the first time one is found.
	 */
	private val timerSettings by lazy { ColorResources() as ThemeColors }
	private var timerView: TimerView? = null
	private var layoutManager: LinearLayoutManager? = null
	private val feedItem by lazy {
		getPayload(FeedDataItem::class.java) ?: FeedDataItem()
	}

	/**
	 * Looks the timer up fresh on each call and returns null while position 0 is not laid out.
	 * Colors are applied only while timerView is still null, so a failed lookup lets a later call
	 * try again.
	 */
	override fun getTimerView(): TimerView?
	{
		// The timer lives in the first (header) item of the results list
		val headerView = layoutManager?.findViewByPosition(0)
			?.findViewById<TimerView>(R.id.rankingTimer)
		if (timerView == null)
		{
			timerView = headerView
			headerView?.applyColors(
				timerSettings.backgroundColor,
				timerSettings.textColor,
				timerSettings.accentColor,
				timerSettings.linkColor
			)
		}
		return headerView
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View?
	{
		return inflater.inflate(R.layout.fragment_ranking_results, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		setupRecycler()
	}

	private fun setupRecycler()
	{
		val recycler = requireView().findViewById<RecyclerView>(ResourceIds.rankingResultsRecycler)
		layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		recycler.layoutManager = layoutManager
		recycler.adapter = resultsAdapter
	}

	private fun postResults(mergedResult: RankingResult)
	{
		// Posted to the list's queue. If the ranking data is null, no items are submitted but the
		// countdown is still scheduled.
		requireView().findViewById<RecyclerView>(ResourceIds.rankingResultsRecycler).post {
			feedItem.ranking?.data?.let {
				with(resultsAdapter) {
					submitItems(
						RankingItems.buildFeedItems(feedItem, mergedResult, viewModel.historyLiveData.value, it)
					)
				}
			}
			view?.findViewById<RecyclerView>(ResourceIds.rankingResultsRecycler)?.postDelayed(
				{
					// Delayed 20 ms after submitting so the header at position 0 can be bound
					// before getTimerView searches for it.
					startCountdown()
				}, 20
			)
		}
	}

	override fun onDestroyView()
	{
		super.onDestroyView()
	}

	override fun observeViewLifecycle(viewLifecycleOwner: LifecycleOwner)
	{
		// Tied to the view lifecycle, so results stop arriving once the view is destroyed; null
		// values are skipped.
		viewModel.resultLiveData.observe(viewLifecycleOwner) { it?.let { postResults(it) } }
	}

	override fun getTimeText(): String?
	{
		// The countdown target comes from the ranking's openUntil date and is null when the
		// payload has no ranking.
		return feedItem.ranking?.openUntil?.date
	}

	override fun createTimerSource(): TimerViewModel?
	{
		return viewModel
	}

	/**
	 * Nothing happens here when the countdown reaches its end.
	 */
	override fun onCountdownFinished()
	{
	}

	companion object
	{

		fun newInstance(payload: FeedDataItem): RankingResultsFragment
		{
			return RankingResultsFragment().apply {
				arguments = createPayloadBundle(payload)
			}
		}
	}
}
