package app.startpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.epg.AdFragment
import app.epg.PersonFilterViewModel
import app.ext.appController
import app.ext.networkClient
import app.ext.getDimension as getDimension2
import app.ext.screenWidth
import app.feed.EpgItemData
import app.feed.FeedItemFactory
import app.feed.RvItemBuilder
import app.feed.emoji.EmojiReactionsBinder
import app.feed.items.FeedRowFactory
import app.feed.items.StartPageData
import app.feed.reactions.FeedAdapter
import app.feed.reactions.FeedItemActionListener
import app.feed.reactions.FeedItemUpdater
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import ads.insertion.AdsFactoryData
import ads.insertion.AdsManager
import feed.actions.FeedReactionActions
import feed.actions.TopFlopActions
import feed.topflop.action.FeedItemAction
import welnelin.WelneLinManager
import subscription.NoOpSubscriptionManager
import kotlinx.android.synthetic.main.fragment_start_page.*
import kotlinx.android.synthetic.main.fragment_start_page.view.*
import rtl2.whitelabel.common.recyclerv2.SimpleUpdateCallback as AdapterDataObserver
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.epg.data.EPGData
import rtl2.whitelabel.core.episode.data.Episode
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.start.data.FeedTeaserRow
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.utils.ConsumableEvent
import rtl2.whitelabel.utils.ImageLoader
import de.rtl2apps.loveisland.R

class StartPageFragment : AdFragment(), AdsFactoryData {

    /**
     * Set once the episode teaser has been placed, or once the episode was already known when the
     * feed rows were built; it keeps onEpgDataLoaded from inserting the teaser a second time.
     */
    private var initialized = false

    /**
     * Both view models are scoped to the activity, so other fragments in the same activity share
     * them; activity!! throws if first accessed while the fragment is detached.
     */
    private val pageViewModel: StartPageViewModel by lazy {
        ViewModelProvider(activity!!).get(StartPageViewModel::class.java)
    }

    private val personViewModel: PersonFilterViewModel by lazy {
        ViewModelProvider(activity!!).get(PersonFilterViewModel::class.java)
    }

    /**
     * The adapter outlives the view: onDestroyView detaches it and setupRecyclerView attaches the
     * same instance to the next view, so loaded rows survive view recreation.
     */
    private val adapter = FeedAdapter()

    /**
     * Usable width times 1080/1920. Example: screen 1080 px and side margin 16 px give (1080 - 32)
     * * 0.5625 = 589.5, truncated to 589, which is passed to the row builder as the item height.
     */
    private val itemWidth by lazy {
        ((screenWidth - (2 * getDimension2(R.dimen.feed_item_side_margin))) * 1080f / 1920f).toInt()
    }

    /**
     * Handed to every row through buildFeedItems; top/flop and reaction clicks go to the page view
     * model, and navigation goes through handleNavigation.
     */
    private val itemActionListener = object : FeedItemActionListener {
        override fun onTopFlopClicked(topFlopAction: FeedItemAction) =
            TopFlopActions.handleTopFlopAction(pageViewModel, topFlopAction)

        override fun onNavigate(navigationEvent: NavigationEvent) = handleNavigation(navigationEvent)

        override fun onReactionSelected(feedDataItem: FeedDataItem, reactionId: Int, hasOldReaction: Boolean, oldReactionId: Int) =
            FeedReactionActions.reactToFeedItem(pageViewModel, feedDataItem, reactionId, hasOldReaction, oldReactionId)
    }

    /**
     * Feed and loading state are observed with the fragment itself as owner, so these observers
     * persist across view recreation, unlike those in observeViewLifecycle.
     */
    override fun initDefaults() {
        pageViewModel.feed.observe(this, Observer { onItemsLoaded(it) })
        pageViewModel.loading.observe(this, Observer { onLoadingChanged(it) })
    }

    /**
     * These observers end with the view lifecycle, so EPG and item updates never reach a destroyed
     * view.
     */
    override fun observeViewLifecycle(viewLifecycleOwner: LifecycleOwner) {
        pageViewModel.epgData.observe(viewLifecycleOwner, Observer { onEpgDataChanged(it) })
        FeedItemUpdater.feedItemLiveData.observe(viewLifecycleOwner, Observer { onFeedItemUpdated(it) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_start_page, container, false)

        ImageLoader.setBackgroundFromResource(view.startPageRv,
            networkClient.backgroundResId
        )

        return view
    }

    override fun onDestroyView() {
        // Clearing the adapter lets setupRecyclerView find adapter == null on the next view and
        // attach it again with a new layout manager.
        FeedItemUpdater.feedItemLiveData.removeObservers(this)
        startPageRv?.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Disables the pull-to-refresh gesture while paused; the safe call skips it when the view
        // is already gone.
        swipe_refresh_layout?.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        swipe_refresh_layout.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupRefreshListener()
        requestNotificationPermission()
        checkSubscriptionPrompt()
    }

    override fun openStartScreen() {
        resetHeaderCustomView()
    }

    override fun onNavigationReset() {
        startPageRv.smoothScrollToPosition(0)
    }

    override fun getAnalyticsScreenName() = "Startseite"

    override fun shouldTrackAd() = false

    override fun isHeaderEnabled() = module.showSegmentedControl()

    override val screenId get() = fragmentName

    override fun getAdPositions() = FeedRowFactory.adPositions

    override fun getRecyclerView(): RecyclerView? = startPageRv

    override val isAddIdfa get() = true

    private fun setupRecyclerView() {
        with(startPageRv) {
            // Only attaches when the RecyclerView has no adapter, so the existing one and its
            // layout manager are not replaced.
            if (adapter == null) {
                layoutManager = LinearLayoutManager(appController)
                adapter = this@StartPageFragment.adapter
            }
        }

        // Enable animation of rows
        startPageRv.itemAnimator = DefaultItemAnimator().apply {
            // Insert, change, move and remove animations all run for 300 ms.
            addDuration = 300
            changeDuration = 300
            moveDuration = 300
            removeDuration = 300
        }
    }

    private fun setupRefreshListener() {
        swipe_refresh_layout.setOnRefreshListener {
            refreshPage()
        }
    }

    private fun refreshPage() {
        // Refreshes only when loading is exactly false; true or no value yet ignores the gesture,
        // so refreshes never overlap. Screen ads are reset first so they are placed again for the
        // new rows.
        if (pageViewModel.loading.value == false) {
            AdsManager.resetScreenAds(screenId)
            pageViewModel.refresh()
        }
    }

    private fun onFeedItemUpdated(event: ConsumableEvent<FeedDataItem>?) {
        // A null event, or a null result from consume(), skips the update.
        event?.consume()
            ?.let { adapter.updateFeedItem(it) }
    }

    private fun onEpgDataChanged(epgData: EPGData?) {
        epgData?.let { onEpgDataLoaded(it) }
    }

    private fun onEpgDataLoaded(epgData: EPGData) {
        // Three cases: feed rows present and teaser not yet placed inserts the episode teaser at 1
        // and a spacer at 2 (a 5-row feed becomes 7 rows); an empty adapter gets EPG-only items;
        // otherwise only the EPG rows are updated. If there is no current episode, initialized
        // stays false and a later EPG update retries.
        if (!initialized && adapter.itemCount > 0) {
            // startpage with video teaser
            currentEpisode?.let {
                it.isLatestEpisode = true
                if (module.hideEpisodeTeaser == false) {
                    adapter.insertItem(
                        1,
                        FeedRowFactory.createEpisodeItem(it, epgData.type) { nextEvent ->
                            handleNavigation(nextEvent)
                        },
                        true
                    )
                    adapter.insertItem(
                        2,
                        ColorSpaceRvItem(16),
                        false
                    )
                }
                // Set even when the teaser is hidden by the module, so the check is done only
                // once.
                initialized = true
            }
        } else if (adapter.itemCount == 0) {
            // add empty start page
            val items = FeedItemFactory.buildEpgItems(epgItemData, module) { nextEvent ->
                handleNavigation(nextEvent)
            }
            adapter.setItems(items)
        }

        // update epg items
        adapter.updateEpgItems(epgData, currentEpisode)
    }

    private fun onLoadingChanged(loading: Boolean) {
        setLoadingState(loading)
    }

    private fun onItemsLoaded(dataList: List<FeedTeaserRow>?) {
        // A null list leaves the adapter unchanged.
        dataList?.let {
            val episode = currentEpisode
            // The episode then travels into the rows through StartPageData, so onEpgDataLoaded
            // must not insert its own teaser.
            if (episode != null) {
                // Episode data was already available when feeds were loaded
                initialized = true
            }
            adapter.addItems(
                buildFeedItems(it, episode),
                object : AdapterDataObserver() {
                    override fun onInserted(position: Int, count: Int) {
                        // if this observer is triggered, insertion of data was completed
                        scheduleScrollToTop()
                    }
                }
            )
        }
    }

    private fun setLoadingState(isLoading: Boolean) {
        swipe_refresh_layout.isRefreshing = isLoading
    }

    private fun scheduleScrollToTop() {
        // Posting defers the ads step until the inserted rows have been handled by the view;
        // nothing happens if the view is gone.
        startPageRv?.post {
            reportScrollReady()
        }
    }

    private fun reportScrollReady() {
        // The fragment acts as AdsFactoryData, supplying screenId, getAdPositions and
        // getRecyclerView to the ads manager.
        AdsManager.processFactoryData(this)
    }

    private fun buildFeedItems(
        items: List<FeedTeaserRow>,
        episode: Episode?
    ): List<RecyclerItem<*>> {
        // ArrayList(items) copies the list, so later changes to the caller's list do not reach the
        // builder; the row objects themselves are shared.
        val rvItemBuilder = RvItemBuilder<StartPageData>()
            .withData(
                // pass a copy of the rows
                StartPageData(
                    ArrayList(items),
                    epgItemData,
                    episode,
                    module.hideEpisodeTeaser
                )
            )
            .withCommonItemsInterface(itemActionListener)
            .withEmojiReactions(EmojiReactionsBinder.findEmojiReactions(module.id))
            .withItemHeight(itemWidth)
            .withSegmentControl(module)

        // The builder's data, listener, emoji reactions, item height and segment control all feed
        // the rows returned here.
        return FeedRowFactory.buildRows(rvItemBuilder)
    }

    private fun checkSubscriptionPrompt() {
        // check after a delay of two seconds
        startPageRv.postDelayed({
            activity?.let { activity ->
                if (!WelneLinManager.showWelneLin(activity)
                    && 198 != PreferencesManager.getSubscriptionExperimentVersion()
                ) {
                    NoOpSubscriptionManager.showManageSubscription(activity, false)
                }
            }
        }, 2000)
    }

    private fun handleNavigation(ev: NavigationEvent) {
        // Example: with naviTab true, an event of any type other than the four listed is
        // relabelled with the module id and retargeted to MAIN. MEDIA_PLAYER, FEED_PAGE, CHAT and
        // WEBVIEW events, or a module whose naviTab is false or null, pass through unchanged.
        if (module.naviTab == true &&
            ev.navigationActivityType != NavigationActivityType.MEDIA_PLAYER &&
            ev.navigationActivityType != NavigationActivityType.FEED_PAGE &&
            ev.navigationActivityType != NavigationActivityType.CHAT &&
            ev.navigationActivityType != NavigationActivityType.WEBVIEW
        ) {
            // content is shown in the main activity -> adjust the navigation parameters
            ev.label = module.id
            ev.navigationActivityType = NavigationActivityType.MAIN
        }
        // Person details are applied after the retargeting and before navigating, so navigateTo
        // receives the final payload.
        applyPersonDetails(ev)
        navigateTo(ev)
    }

    private fun applyPersonDetails(ev: NavigationEvent) {
        // The payload must be a Person here, since the unchecked casts throw otherwise. Without a
        // config model or a "person_details" module, the event is left as is; with one, the person
        // is stored in the filter view model and the payload becomes that module carrying the
        // person's slug.
        if (ev.navigationFragmentType == NavigationFragmentType.PERSON_DETAILS) {
            configModel?.getModuleById("person_details")
                ?.also { moduleById ->
                    // store the person in the filter ViewModel
                    personViewModel.updateFilter(module.id ?: "", ev.payload as Person)
                    personViewModel.getFilterLiveData().value = ev.payload as Person
                    moduleById.personSlug =
                        (ev.payload as? Person)?.slug
                    ev.payload = moduleById
                }
        }
    }

    /**
     * Read from the view model on each access, not cached.
     */
    private val epgItemData: EpgItemData
        get() = pageViewModel.getEpgState()

    /**
     * Null when latestEpgTime has no value or holds something other than an Episode.
     */
    private val currentEpisode: Episode?
        get() = pageViewModel.latestEpgTime.value as? Episode

    companion object Factory {

        @JvmStatic
        fun newInstance(payload: Module): StartPageFragment =
            StartPageFragment().apply {
                // The module is stored in the fragment arguments.
                arguments = createPayloadBundle(payload)
            }
    }
}
