/*
 * Shows a module's episodes as a vertical list with swipe-to-refresh and records where ads belong
 * in it. The view model's episodes LiveData drives onEpisodesLoaded, which rebuilds the adapter
 * and adPositions together. AdsManager then reads both back through getRecyclerView and
 * getAdPositions, because the fragment passes itself as AdsFactoryData. A pull to refresh resets
 * the screen's ads under screenId before asking the view model to reload.
 */
package app.clips

import ads.insertion.AdsFactoryData
import ads.insertion.AdsManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.epg.AdFragment
import app.ext.appController
import app.feed.items.FeedRowFactory
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.fragment_videos_list.*
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.epg.data.EPGShowType
import rtl2.whitelabel.core.episode.data.Episode
import rtl2.whitelabel.core.feed.data.FeedType

/**
 * The "Folgen" tab of the video module: the episode list of EpisodeListViewModel, one
 * EpisodeItem row per episode, ads at the placeholders' positions.
 */
class EpisodesFragment : AdFragment(), AdsFactoryData {

    companion object {
        @JvmStatic
        fun newInstance(payload: Module): EpisodesFragment {
            return EpisodesFragment().apply {
                // The payload travels as the fragment's arguments, which Android restores whenever
                // it recreates the fragment.
                arguments = createPayloadBundle(payload)
            }
        }
    }

    private val viewModel: EpisodeListViewModel by lazy {
        // Scoped to this fragment, so the view model and its loaded data outlive a configuration
        // change of the view.
        ViewModelProvider(this).get(EpisodeListViewModel::class.java)
    }
    private val adapter = RecyclerAdapter()
    /**
     * Written only by onEpisodesLoaded and read by AdsManager through getAdPositions.
     */
    private val adPositions = mutableListOf<AdPosition>()

    override val screenId: String?
        get() = fragmentName

    /**
     * Null when the module has no episode ads config.
     */
    override fun getTrackingKey(): String? = module.episodeAdsConfig?.adZone

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_videos_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        content_list.apply {
            layoutManager = LinearLayoutManager(appController, RecyclerView.VERTICAL, false)
            adapter = this@EpisodesFragment.adapter
            val decoration = DividerItemDecoration(this@EpisodesFragment.context, DividerItemDecoration.VERTICAL)
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.drawable_recycler_view_divider)?.let { decoration.setDrawable(it) }
            addItemDecoration(decoration)
        }
        swipe_refresh_layout.setOnRefreshListener {
            // Ads are reset ahead of the reload, whose result arrives in onEpisodesLoaded.
            AdsManager.resetScreenAds(screenId)
            viewModel.refresh()
        }
    }

    override fun observeViewLifecycle(viewLifecycleOwner: LifecycleOwner) {
        // Observing with the view's lifecycle owner stops updates once the view is destroyed, so
        // the list views are not touched after that.
        viewModel.getEpisodes().observe(viewLifecycleOwner, Observer { onEpisodesLoaded(it) })
        // Comparing with true treats a null value as false.
        viewModel.getLoading().observe(viewLifecycleOwner, Observer { progress_circular.isVisible = it == true })
        viewModel.getRefreshing().observe(viewLifecycleOwner, Observer { swipe_refresh_layout.isRefreshing = it == true })
    }

    private fun onEpisodesLoaded(episodes: List<Episode>) {
        // Row 0 is the spacer; placeholders add no row but keep their position for the ad.
        var currentUiPosition = 1
        // Both are cleared first, so a second load replaces the rows and positions instead of
        // appending to them.
        adPositions.clear()
        adapter.clear()
        adapter.addItem(ColorSpaceRvItem(0))
        // For episodes [A, placeholder, B]: the spacer is row 0 and A is row 1. The placeholder
        // records position 2 and adds no row. B becomes row 2, so an ad placed at position 2 lands
        // before B.
        episodes.forEach { episode ->
            if (episode.contentType == FeedType.AD_PLACEHOLDER) {
                adPositions.add(AdPosition.parsePosition(episode, currentUiPosition))
            } else {
                adapter.addItem(FeedRowFactory.createEpisodeItem(episode, EPGShowType.SHOW_EPG) { navigateTo(it) })
            }
            currentUiPosition++
        }
        // A single full refresh once every row is in.
        adapter.notifyDataSetChanged()
        // Posted so ads are processed after the list has taken the new rows; the safe call skips
        // this when the view is already gone.
        content_list?.post { AdsManager.processFactoryData(this) }
    }

    override fun onNavigationReset() {
        content_list.smoothScrollToPosition(0)
    }

    override fun getRecyclerView(): RecyclerView? = content_list

    /**
     * Returns a copy, so a later reload that clears the list leaves a caller's snapshot unchanged.
     */
    override fun getAdPositions(): List<AdPosition> = ArrayList(adPositions)

    override fun getAnalyticsScreenName(): String = "Folgen"
}
