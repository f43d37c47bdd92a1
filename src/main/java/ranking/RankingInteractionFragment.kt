/*
 * Runs a two-row ranking interaction: a horizontal row of option cards on top and a horizontal,
 * page-snapping row of places below. Picking a top card removes it from the top row, passes its
 * option to the places adapter and scrolls the places row forward by one item spacing. Tapping a
 * place sends its option back to the top row and scrolls backward. When the places adapter reports
 * a changed selection, the order is saved through the activity-scoped view model. Both rows are
 * filled in callbacks posted after setup, and currentIndex follows the scroll so each animation
 * can rebind the places near the front.
 */
package ranking

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.auth.BaseNavigationFragment
import app.auth.ResourceIds
import app.ext.dpToPx
import app.ext.getPreferences
import app.ext.screenHeight
import app.ext.screenWidth
import app.ext.setSize as setSizeKeepingCurrent
import app.feed.ranking.RankingAvatarItem
import app.util.Logger.logException
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.ItemSpaceDecoration as ListItemDecoration
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.RankingOption
import rtl2.whitelabel.view.component.NonInteractiveRecyclerView

class RankingInteractionFragment : BaseNavigationFragment()
{
	/**
	 * Taken from the activity's ViewModelProvider, so RankingResultsFragment in the same activity
	 * gets the same RankingViewModel instance.
	 */
	private val viewModel by lazy { ViewModelProvider(activity!!).get(RankingViewModel::class.java) }
	private val topAdapter = RankingAdapter()
	private val placesAdapter = RankingAdapter()
	/**
	 * Position of the leading place; it moves by one at the end of each scroll animation and is
	 * the start of the rebind range.
	 */
	private var currentIndex = 0
	private lateinit var placesLLM: LinearLayoutManager
	/**
	 * Read from the fragment arguments; with no payload an empty FeedDataItem is used, its ranking
	 * is null and neither row gets items.
	 */
	private val feedItem by lazy {
		getPayload(FeedDataItem::class.java) ?: FeedDataItem()
	}

	/**
	 * Given to every top card: drops the card whose option id matches, hands the option to the
	 * places adapter, then scrolls the places row forward.
	 */
	private val onRankingSelected: (RankingOption?) -> Unit = { data ->
		topAdapter.items.filterIsInstance<RankingAvatarItem>().find { it.data.id == data?.id }
			?.let { topAdapter.removeItem(it) }
		onRankingSelected(data)
		startPlacesAnimation(itemSpacing, true)
	}

	private fun updateTopAdapter(rankingOption: RankingOption)
	{
		topAdapter.insertOption(rankingOption, cardWidth, cardHeight, onRankingSelected)
	}

	private fun onRankingSelected(rankingOption: RankingOption?)
	{
		// The order is saved only when replaceSelection reports a change.
		if (placesAdapter.replaceSelection(rankingOption))
		{
			loadPlaces()
		}
	}

	private fun loadPlaces()
	{
		viewModel.saveRankingOrder(feedItem, placesAdapter.items)
	}

	/**
	 * Animates a value from 0 to ±distance over 100 ms and scrolls by the change per frame. For
	 * example, distance 40 with frames at 15 and 40 scrolls 15, then 25, for 40 in total.
	 */
	private fun startPlacesAnimation(distance: Int, next: Boolean)
	{
		val delta = if (next) distance else -distance
		var prev = 0
		try
		{
			ValueAnimator.ofInt(0, delta).apply {
				duration = 100
				addUpdateListener {
					// Scroll only by the distance covered since the previous frame
					val d = animatedValue as Int - if (prev != 0) prev else 0
					view?.findViewById<NonInteractiveRecyclerView>(ResourceIds.rankingPlacesRecycler)
						?.scrollBy(d, 0)
					prev = animatedValue as Int
				}
				addListener(object : Animator.AnimatorListener
				{
					override fun onAnimationEnd(animator: Animator)
					{
						currentIndex += if (next) 1 else -1
						// Rebinds five places from the new index with payload -1. For example,
						// index 2 moving forward becomes 3, and positions 3 to 7 are refreshed.
						placesAdapter.notifyItemRangeChanged(currentIndex, 5, -1)
					}

					override fun onAnimationCancel(animator: Animator) {}
					override fun onAnimationStart(animator: Animator) {}
					override fun onAnimationRepeat(animator: Animator) {}
				})
				start()
			}
		}
		catch (e: Throwable)
		{
			// Animation failures are logged and not rethrown, so the row may stay where it was.
			logException("Animating places recyclerView:", e)
		}
	}

	/**
	 * Both fills are posted to their RecyclerView's message queue, so they run after the current
	 * setup pass rather than inline.
	 */
	private fun postLayoutScroll()
	{
		postTopScroll()
		postPlacesScroll()
	}

	private fun postTopScroll()
	{
		requireView().findViewById<RecyclerView>(ResourceIds.rankingOptionsRecycler).post { scrollTopRecycler() }
	}

	private fun postPlacesScroll()
	{
		requireView().findViewById<NonInteractiveRecyclerView>(ResourceIds.rankingPlacesRecycler)
			.post { scrollPlacesRecycler() }
	}

	private fun scrollTopRecycler()
	{
		view?.findViewById<RecyclerView>(ResourceIds.rankingOptionsRecycler)?.apply {
			// The top row's height is set to cardHeight before its cards are submitted.
			setSizeKeepingCurrent(height = cardHeight.toInt())
			feedItem.ranking?.data?.let {
				topAdapter.submitItems(RankingItems.buildOptionItems(it, cardWidth, cardHeight, onRankingSelected))
			}
		}
	}

	private fun scrollPlacesRecycler()
	{
		view?.findViewById<NonInteractiveRecyclerView>(ResourceIds.rankingPlacesRecycler)?.apply {
			setSizeKeepingCurrent(height = edgePadding)
			// With no ranking data the places row gets its height but no items.
			val data = feedItem.ranking?.data ?: return
			placesAdapter.submitItems(RankingItems.buildRemoveItems(data) {
				// Taps are ignored while the ranking is being saved
				if (!viewModel.isLoading)
				{
					it?.let {
						updateTopAdapter(it)
						placesAdapter.removeOption(it)
					}
					// The backward scroll runs whenever not loading, even when the tapped item
					// carries no option.
					startPlacesAnimation(itemSpacing, false)
				}
			})
		}
	}

	private fun setupRecyclerViews()
	{
		view?.findViewById<RecyclerView>(ResourceIds.rankingOptionsRecycler)?.apply {
			layoutManager = LinearLayoutManager(this@RankingInteractionFragment.context, RecyclerView.HORIZONTAL, false)
			adapter = topAdapter
		}

		placesLLM = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
		view?.findViewById<NonInteractiveRecyclerView>(ResourceIds.rankingPlacesRecycler)?.apply {
			layoutManager = placesLLM
			adapter = placesAdapter
			addItemDecoration(ListItemDecoration())
			touchEnabled = false
			PagerSnapHelper().attachToRecyclerView(this)
		}

		// Runs after both adapters are attached, so the submitted items go to rows that are
		// already wired up.
		postLayoutScroll()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
	{
		return inflater.inflate(R.layout.fragment_ranking_interaction, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		setupRecyclerViews()
	}

	override fun onDestroyView()
	{
		super.onDestroyView()
	}

	companion object
	{
		// Computed once for the class from screen size and preferences. For example, a 1080 px
		// wide screen with factor 0.3 gives 324 px cards.
		private val cardWidth = screenWidth * getPreferences().cardWidthFactor()
		private val cardHeight = screenHeight * getPreferences().cardHeightFactor()
		private val itemSpacing = getPreferences().itemSpacing()
		private val edgePadding = getPreferences().edgePaddingDp().dpToPx().toInt()

		fun newInstance(payload: FeedDataItem): RankingInteractionFragment
		{
			return RankingInteractionFragment().apply {
				arguments = createPayloadBundle(payload)
			}
		}
	}
}
