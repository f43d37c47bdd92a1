/*
 * Shows clips as a vertical list with ad slots, fed by ClipsViewModel's LiveData. Each emitted
 * list goes to onClipsLoaded. It rebuilds the adapter and records placeholder entries as ad
 * positions instead of rows. Then it posts an ad pass in which AdsManager reads this fragment as
 * AdsFactoryData. Pull-to-refresh resets the screen's ads before reloading, and the loading and
 * refreshing flags drive the progress view and swipe spinner.
 */
package app.clips

import ads.insertion.AdsFactoryData
import ads.insertion.AdsManager
import analytics.TrackingManager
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
import app.feed.FeedItemFactory
import app.feed.StartClipItem
import app.tracking.ScreenTrackEvent
import de.rtl2apps.loveisland.R
import kotlinx.android.synthetic.main.fragment_videos_list.*
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.clips.data.Clip
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.feed.data.innernewsitem.Video

class ClipsFragment : AdFragment(), AdsFactoryData {

    companion object {
        @JvmStatic
        fun newInstance(payload: Module): ClipsFragment {
            return ClipsFragment().apply {

                // Android restores arguments when it recreates the fragment, so the payload
                // travels there rather than in a field.
                arguments = createPayloadBundle(payload)
            }
        }
    }

    /**
     * Lazy, so the provider is first queried once the fragment exists; the view model is scoped to
     * this fragment, and creating it already starts loading.
     */
    private val viewModel: ClipsViewModel by lazy {
        ViewModelProvider(this).get(ClipsViewModel::class.java)
    }
    private val adapter = RecyclerAdapter()
    /**
     * Rebuilt for each clip list; getAdPositions hands out copies.
     */
    private val adPositions = mutableListOf<AdPosition>()

    override val screenId: String?
        get() = fragmentName

    override fun getTrackingKey(): String? = module.clipAdsConfig?.adZone


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_videos_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Clears the process-wide seen flags each time the view is created, so states from a
        // previous view do not carry over.
        ItemStateStore.clear()

        swipe_refresh_layout
            .setOnRefreshListener {
                onRefresh()
            }
    }

    private fun setupRecyclerView() {
        content_list.apply {
            layoutManager = LinearLayoutManager(appController, RecyclerView.VERTICAL, false)
            adapter = this@ClipsFragment.adapter
            val mDividerItemDecoration = DividerItemDecoration(
                this@ClipsFragment.context,
                DividerItemDecoration.VERTICAL )
            val dd = ContextCompat.getDrawable(
                this.context,
                R.drawable.drawable_recycler_view_divider
            )
            dd?.let {
                mDividerItemDecoration.setDrawable(it)
            }

            addItemDecoration(mDividerItemDecoration)
        }
    }

    private fun onRefresh() {
        //require the fresh ads on refresh
        AdsManager.resetScreenAds(screenId)

        viewModel.refresh()
    }

    /**
     * Bound to the view lifecycle so observers drop when the view is destroyed and never touch the
     * synthetic views afterwards.
     */
    override fun observeViewLifecycle(viewLifecycleOwner: LifecycleOwner) {
         viewModel.clips.observe(viewLifecycleOwner, Observer {
            onClipsLoaded(it)
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            onLoadingChanged(it)
        })
        viewModel.refreshing.observe(viewLifecycleOwner, Observer {
            onRefreshingChanged(it)
        })
    }

    private fun onClipsLoaded(clips: List<Clip>) {
        // Starts at 1 because position 0 is the spacer; both counters advance for every clip,
        // placeholders included. Example: clips [A, AD, B] give adapter rows [spacer, A, B], the
        // placeholder parsed at position 2, and B with content index 2.
        var currentUiPosition = 1
        var contentIndex = 0
        adPositions.clear()
        adapter.clear()

        adapter.addItem(ColorSpaceRvItem(0))

        clips.forEach { clip ->
            when (clip.contentType){
                FeedType.AD_PLACEHOLDER -> adPositions.add(AdPosition.parsePosition(clip, currentUiPosition))

                else -> {
                    // The click callback receives the FeedDataItem built here; the safe cast and
                    // the getVideo null check skip anything else.
                    adapter.addItem(StartClipItem(StartClipItem.ClipData(
                        clip.title,
                        clip.description,
                        clip.image,
                        clip.durationFormatted,
                        contentIndex,
                        FeedDataItem(video = Video.fromClip(clip))
                    ), { clickIdentifier ->
                        (clickIdentifier as? FeedDataItem)?.getVideo()?.let {
                            trackVideoView(it, clickIdentifier as FeedDataItem)
                        }

                    }))
                }
            }

            currentUiPosition++
            contentIndex++
        }
        adapter.notifyDataSetChanged()

        // Runs after the adapter and adPositions are complete, so the ad pass sees the final list.
        scheduleAdRefresh()

    }

    /**
     * A missing id leaves shareId null; click tracking and navigation happen only when
     * resolveVideoNavigation returns a target, and a missing publish date is sent as an empty
     * string.
     */
    private fun trackVideoView(it: Video, clickIdentifier: FeedDataItem) {
        it.shareId = clickIdentifier.id?.toString()
        FeedItemFactory.resolveVideoNavigation(it)?.let { navigateEvent ->
            FeedItemFactory.trackItemClick(it.buildTrackingFeedItem(clickIdentifier.publishDate ?: ""))
            navigateTo(navigateEvent)
        }
    }

    private fun scheduleAdRefresh() {
        // Null-checked because the view may be gone; posting defers the ad pass to a later
        // main-thread message, after the adapter change is queued.
        content_list?.post {
            refreshAds()
        }
    }

    private fun refreshAds() {
        AdsManager.processFactoryData(this)
    }


    private fun onLoadingChanged(loading: Boolean?) {

        // A null value counts as not loading.
        progress_circular.isVisible = loading == true
    }

    private fun onRefreshingChanged(refreshing: Boolean) {
        swipe_refresh_layout.isRefreshing = refreshing
    }

    override fun onNavigationReset() {
            content_list.smoothScrollToPosition(0)
    }

    override fun getRecyclerView(): RecyclerView? {
        return content_list
    }

    override fun getAdPositions(): List<AdPosition> {
        // A copy, so a later onClipsLoaded clearing adPositions cannot alter a list a caller still
        // holds.
        return ArrayList(adPositions)
    }


    override fun getAnalyticsScreenName(): String = "Clips"


    override fun onResume() {
        super.onResume()

        // Sent on every resume, not just the first display.
        TrackingManager.onTrackEvent(ScreenTrackEvent(getAnalyticsScreenName()))
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
