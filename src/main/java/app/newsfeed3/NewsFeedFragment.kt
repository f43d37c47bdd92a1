/*
 * Shows a paged news feed in a RecyclerView, driven by the fragment-scoped FeedViewModel and
 * filtered by a person chosen through the activity-scoped PersonFilterViewModel. LiveData
 * observers registered in initDefaults receive feed pages, EPG data, user actions and item
 * updates. Each page is turned into recycler rows on a one-thread executor, then added to the
 * FeedAdapter on the main thread, and after that the ads manager is handed this screen. A scroll
 * listener, attached or detached according to lifecycle and the current filter, requests the next
 * page near the end of the list. Swipe-to-refresh clears the screen's ads and reloads, while a
 * non-forced refresh only scrolls to the top.
 */
package app.newsfeed3

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import ads.insertion.AdsManager
import ads.insertion.AdsFactoryData
import app.databinding.FeedBaseBinding
import app.epg.AdFragment
import app.epg.PersonFilterViewModel
import app.ext.getDimension as getDimension2
import app.ext.getNetworkClient
import app.ext.getPreferences
import app.ext.hide
import app.ext.show
import app.feed.RvItemBuilder
import app.feed.emoji.EmojiReactionsBinder
import app.feed.news.NewsItemFactory
import app.feed.news.NewsPageData
import app.feed.filter.PersonOverviewFragment
import app.feed.reactions.FeedItemActionListener
import app.feed.reactions.FeedItemUpdater
import app.feed2.FeedViewModel
import app.feed3.FeedAdapter
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.pushsettings.PushSettingsViewModel
import app.theme.applyColor
import app.util.Logger
import de.rtl2apps.loveisland.R
import dialog.DialogFactory
import feed.actions.FeedReactionActions
import feed.actions.TopFlopActions
import feed.topflop.action.FeedItemAction
import welnelin.WelneLinManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import rtl2.whitelabel.common.recyclerv2.PreCachingLayoutManager
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.common.recyclerv2.SimpleUpdateCallback
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.epg.data.EPGData
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedResponseModel
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.interactive.actions.UserAction
import rtl2.whitelabel.core.personoverview.PersonOverviewRepository
import rtl2.whitelabel.core.updates.FeedRefreshManager
import rtl2.whitelabel.utils.ConsumableEvent
import rtl2.whitelabel.utils.ImageLoader
import rtl2.whitelabel.utils.LogUtils
import rtl2.whitelabel.utils.NetworkUtils

/**
 * News Fragment.
 */
class NewsFeedFragment : AdFragment(), AdsFactoryData, CoroutineScope {

    /**
     * Created per view in createScrollListener. Adding and removing it goes through the flag
     * below, so the same listener is never registered twice.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Records whether the listener counts as registered on rvNews, which makes
     * attachScrollListener and detachScrollListener safe to call repeatedly.
     */
    private var scrollListenerAttached = false
    private lateinit var binding: FeedBaseBinding
    /**
     * Reset to false for each new view and set to true after the first batch is added, so the
     * WelneLinManager call in addItemsDeferred happens once per view.
     */
    private var feedLoaded = false

    /**
     * One worker thread backs the coroutine dispatcher, so row building runs off the main thread
     * one batch at a time. It is shut down in onDestroy after the job is cancelled.
     */
    private val executor: ExecutorService = Executors.newScheduledThreadPool(1)
    private val dispatcher = executor.asCoroutineDispatcher()
    private val job = Job()
    /**
     * Coroutines launched from this fragment run on the single-thread dispatcher and are tied to
     * job, which is cancelled in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcher + job

    private val feedViewModel: FeedViewModel by lazy {
        ViewModelProvider(this).get(FeedViewModel::class.java)
    }

    /**
     * Scoped to the activity, so the person filter is shared with other fragments of that
     * activity. activity!! throws if this is first read while the fragment is detached.
     */
    private val filterViewModel: PersonFilterViewModel by lazy {
        ViewModelProvider(activity!!).get(PersonFilterViewModel::class.java)
    }

    private val personViewModel by lazy {
        ViewModelProvider(this).get(PushSettingsViewModel::class.java)
    }

    /**
     * Computed once on first use and kept for the fragment's lifetime: recycler width minus both
     * side margins, scaled by 1080/1920. For example, width 1000 with a 20 px margin on each side
     * gives (1000 - 40) * 0.5625 = 540.
     */
    private val itemWidthLazy: Int by lazy {
        val margin = getDimension2(R.dimen.feed_item_side_margin) * 2
        val bindingWidth = binding.rvNews.width - margin
        (bindingWidth * 1080f / 1920f).toInt()
    }

    /**
     * A navigation event carrying a different person switches the filter, and
     * onPersonFilterChanged takes over from there. Otherwise the reset only scrolls the list back
     * to the top.
     */
    override fun onNavigationReset() {
        val navigationEvent = stateViewModel.navigationEvents.value
        if (!applyBranchFilter(navigationEvent)) {
            refreshNews(false)
        }
    }

    private fun attachScrollListener() {
        if (!scrollListenerAttached) {
            scrollListenerAttached = true
            scrollListener?.let { binding.rvNews.addOnScrollListener(it) }
        }
    }

    /**
     * Packs the raw items with feedViewModel's EPG state and filter, the row height, this module's
     * emoji reactions, the segment control and the adapter listener, then lets NewsItemFactory
     * build the rows. It is called on the executor thread from addItemsDeferred.
     */
    private fun buildFeedItems(listOfItems: List<FeedDataItem>): List<RecyclerItem<*>> {
        val emojiReactions = EmojiReactionsBinder.findEmojiReactions(module.id)
        return NewsItemFactory.buildItems(RvItemBuilder<NewsPageData>()
            .withData(NewsPageData(listOfItems, feedViewModel.getEpgState(), feedViewModel.getFilter()))
            .withItemHeight(itemWidthLazy)
            .withEmojiReactions(emojiReactions)
            .withSegmentControl(module)
            .withCommonItemsInterface(adapterListener))
    }

    /**
     * Returns true only when the event has a person whose slug differs from the current filter's,
     * in which case that person is applied. A null event, a missing person or the same slug return
     * false and change nothing.
     */
    private fun applyBranchFilter(navigationEvent: NavigationEvent?): Boolean {
        var newFilter = false
        navigationEvent?.let {
            it.person?.let { person ->
                if (filterViewModel.getFilterLiveData().value?.slug != person.slug) {
                    newFilter = true
                    filterViewModel.applyFilter(person)
                }
            }
        }
        return newFilter
    }

    /**
     * Each observer below uses the fragment itself as lifecycle owner.
     */
    override fun initDefaults() {
        observeFeedState()
        observePersonFilter()
        observeActions()
        observeNavigation()
        observeEpg()
    }

    override fun onThemeSwitched() {
        super.onThemeSwitched()
        // Re-tints the FAB container with the stored accent colour and reapplies the network
        // client's background after a theme change.
        val t = getPreferences().accentColor
        if (binding.fabContainer != null) {
            binding.fabContainer.applyColor(t)
        }
        ImageLoader.setBackgroundFromResource(binding.root, getNetworkClient().backgroundResId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is assigned here. Every other method that touches binding relies on onCreateView
        // having run first.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_news, container, false)
        ImageLoader.setBackgroundFromResource(binding.root, getNetworkClient().backgroundResId)
        return binding.root
    }

    /**
     * Passing true (swipe-to-refresh) clears this screen's ads and reloads the feed. Passing false
     * only scrolls the list to the top.
     */
    private fun refreshNews(forceRefresh: Boolean) {
        Logger.logDebug("NEWS REFRESH CALLED: $forceRefresh")
        if (forceRefresh) {
            AdsManager.resetScreenAds(screenId)
            reloadFeed()
        } else {
            smoothScrollToTop()
        }
    }

    /**
     * When offline, shows a no-network dialog and stops the spinner. When online with a filter
     * person known, resets paging and loads the feed, and both slug branches do the same. When
     * online with no filter value yet, only asks filterViewModel to load persons, and no feed
     * request is made here.
     */
    private fun reloadFeed() {
        Logger.logDebug("RELOAD NEWS FEED CALLED!")
        if (NetworkUtils.isConnected()) {
            Logger.logInfo("FILTER VIEW MODEL USAGE from reload FEED")
            filterViewModel.getFilterLiveData().value?.let {
                feedViewModel.reset()
                if (it.slug == "love-island") {
                    feedViewModel.loadFeed()
                    attachScrollListener()
                } else {
                    feedViewModel.loadFeed()
                    attachScrollListener()
                }
            } ?: run {
                filterViewModel.loadPersons()
            }
        } else {
            showInfoDialog(DialogFactory.createNoNetworkDialog())
            setRefreshing(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing the listener while paused stops scroll-driven page loads. onResume decides
        // whether to add it back.
        detachScrollListener()
    }

    override fun onResume() {
        super.onResume()
        // Runs 130 ms after resume. With the special slug it reattaches the listener; with any
        // other person it refreshes the header and leaves the listener detached. With no filter
        // value it does nothing, and any throwable is logged instead of propagated.
        binding.root.postDelayed({
            try {
                filterViewModel.getFilterLiveData().value?.let { person ->
                    if (person.slug == "love-island") {
                        attachScrollListener()
                    } else {
                        updateFilterHeader()
                        detachScrollListener()
                    }
                }
            } catch (e: Throwable) {
                Logger.logException("Exception thrown: ", e)
            }
        }, 130)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start. The person overview repository is initialised only when the module
        // has a filter URL, and the feed query is then set to the module id.
        FeedRepository.initFeed(module)
        module.feedFilterUrl?.let { url ->
            PersonOverviewRepository.init(url)
        }
        feedViewModel.setQuery(module.id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSwipeRefresh()
        createScrollListener()
        setupRecycler()
        setupFabClick()
        // Resetting this here lets the first batch added to the new view trigger the one-time
        // WelneLinManager call again.
        feedLoaded = false
        requestNotificationPermission()
    }

    override fun getAnalyticsScreenName(): String? {
        // For feed_one, an active person filter gives "Person". Otherwise a set pendingRefresh
        // flag is cleared and null is returned for that one call; with the flag unset, "News" is
        // returned. Ids not listed here give null.
        when (module.id) {
            "interactive" -> return "Alle Votings"
            "feed_tvnow" -> return "Folgen"
            "feed_podcast", "podcast" -> return "Podcast"
            "feed_one" -> {
                if (PersonOverviewFragment.getCurrentFilter() != null) {
                    return "Person"
                }
                if (pendingRefresh) {
                    pendingRefresh = false
                } else {
                    return "News"
                }
            }
        }
        return null
    }

    private fun submitItems(listOfItems: List<FeedDataItem>) {
        // Posted to the recycler's queue, so row building starts on a later main-thread turn.
        binding.rvNews.post {
            addItemsDeferred(listOfItems)
        }
    }

    private fun addItemsDeferred(listOfItems: List<FeedDataItem>) {
        // Rows are built on the single-thread dispatcher, and the adapter is touched only inside
        // withContext(Dispatchers.Main). After insertion the ads manager is notified, the adapter
        // receives the current filter person, and on the first batch per view WelneLinManager is
        // shown one second later.
        launch(dispatcher) {
            val itemsToAdd = buildFeedItems(listOfItems)
            // The timestamp is taken after building, so the logged duration covers only the
            // main-thread add and the return to the dispatcher.
            val time = System.currentTimeMillis()
            withContext(Dispatchers.Main) {
                adapter.addItems(itemsToAdd, object : SimpleUpdateCallback() {
                    override fun onInserted(position: Int, count: Int) {
                        schedulePageVisible()
                    }
                })
                adapter.updatePerson(filterViewModel.getFilterLiveData().value)
                if (!feedLoaded) {
                    binding.rvNews.postDelayed({
                        try {
                            activity?.let { WelneLinManager.showWelneLin(it) }
                        } catch (e: Throwable) {
                            Logger.logException("Exception thrown: ", e)
                        }
                    }, 1000)
                    feedLoaded = true
                }
            }
            Logger.logInfo("ADDING ITEMS - DURATIONS: ${System.currentTimeMillis() - time} ms")
        }
    }

    private fun createScrollListener() {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Loads the next page once the last bound position falls within the final five
                // items. For example, with 40 items a load starts from position 36 onwards,
                // provided no load is running and more pages are available.
                if (adapter.lastBoundPosition > adapter.items.size - 5) {
                    if ((feedViewModel.loading.value != true && feedViewModel.canLoadMore())) {
                        Logger.logInfo("NEWSFRAGMENT loadFeedOnScroll!!!")
                        feedViewModel.loadFeed()
                    }
                }
            }
        }
    }

    private fun setupSwipeRefresh() {
        try {
            configModel?.let {
                // A null or unparseable refresh tint makes parseColor throw. That is logged, and
                // the default spinner colours stay in place.
                binding.swipeRefreshLayout.setColorSchemeColors(Color.parseColor(configModel?.style?.refreshControlTint))
            }
        } catch (t: Throwable) {
            Logger.logException("NewsFeed color scheme unknown:", t)
        }
        binding.swipeRefreshLayout.setOnRefreshListener { refreshNews(true) }
    }

    private fun setupRecycler() {
        val pre = PreCachingLayoutManager(binding.rvNews.context, RecyclerView.VERTICAL, false)
        pre.setExtraLayoutSpace(resources.displayMetrics.heightPixels)
        binding.rvNews.apply {
            // Configures the recycler only while it has no adapter. The layout manager lays out
            // one extra screen height ahead, and up to 30 off-screen views are cached.
            if (adapter == null) {
                layoutManager = pre
                adapter = this@NewsFeedFragment.adapter
                setItemViewCacheSize(30)
                setHasFixedSize(true)
            }
        }
        // Animates the next layout change of rvNews.
        TransitionManager.beginDelayedTransition(binding.rvNews)
    }

    private fun setupFabClick() {
        binding.emptyIcon.setOnClickListener { view ->
            openPersonOverview(view)
        }
    }

    override fun
            onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The job is cancelled before the executor shuts down, so unfinished builders are
        // cancelled before their thread goes away.
        job.cancel()
        executor.shutdown()
    }

    override val screenId: String? get() {
        // Equal to fragmentName, so ad reset and processing are keyed by the base name plus the
        // module id.
        return fragmentName
    }

    override fun isHeaderEnabled(): Boolean {
        return module.showSegmentedControl()
    }

    override val isThemeSwitchingEnabled: Boolean get() {
        return true
    }

    private fun observeNavigation() {
        stateViewModel.navigationEvents.observe(this) {
            // applyBranchFilter is called inside the message string, so it runs on every
            // navigation event whatever the logger does with the text.
            Logger.logDebug("BRANCH IO FILTER FOUND: ${applyBranchFilter(it)} => nav event: ${it?.person}")
        }
    }

    private fun observeEpg() {
        feedViewModel.epgData.observe(this) {
            postEpgData(it)
        }
    }

    private fun setRefreshing(showLoading: Boolean) {
        binding.swipeRefreshLayout.isRefreshing = showLoading
    }

    private fun postEpgData(epgData: EPGData?) {
        // Posted to the recycler's queue before the adapter's EPG rows are updated; null EPG data
        // is ignored.
        binding.rvNews.post {
            applyEpgData(epgData)
        }
    }

    private fun applyEpgData(epgData: EPGData?) {
        epgData?.let {
            adapter.updateEpgItems(it, null)
        }
    }

    private fun handleNavigation(navigationEvent: NavigationEvent) {
        // For modules shown as a navigation tab, every event type except media player, feed page,
        // chat and webview is rewritten to open the main activity, labelled with this module's id.
        // The event object itself is modified before navigateTo receives it.
        if (module.naviTab == true && (navigationEvent.navigationActivityType != NavigationActivityType.MEDIA_PLAYER)
            && (navigationEvent.navigationActivityType != NavigationActivityType.FEED_PAGE)
            && (navigationEvent.navigationActivityType != NavigationActivityType.CHAT)
            && (navigationEvent.navigationActivityType != NavigationActivityType.WEBVIEW)
        ) {
            navigationEvent.label = module.id
            navigationEvent.navigationActivityType = NavigationActivityType.MAIN
        }
        navigateTo(navigationEvent)
    }

    private fun scrollToTopIfNeeded(data: List<FeedDataItem>?) {
        // Acts only on a non-empty list with a known filter. It scrolls up when the filter is not
        // the special slug, or when adapter.isFirstItem accepts the first new item.
        data?.apply {
            if (isNotEmpty()) {
                filterViewModel.getFilterLiveData().value?.let { person ->
                    if (person.slug != "love-island"
                        || adapter.isFirstItem(data.getOrNull(0))
                    ) {
                        smoothScrollToTop()
                    }
                }
            }
        }
    }

    private fun smoothScrollToTop() {
        // The scroller snaps to the start, so row 0 ends up aligned with the top edge. The cast
        // throws if rvNews has no LinearLayoutManager.
        TopSnapScroller(context).apply {
            targetPosition = 0
            (binding.rvNews.layoutManager as LinearLayoutManager).startSmoothScroll(this)
        }
    }

    private fun detachScrollListener() {
        if (scrollListenerAttached) {
            scrollListenerAttached = false
            scrollListener?.let {
                binding.rvNews.removeOnScrollListener(it)
            }
        }
    }

    private fun loadFilterData() {
        // Does nothing when the module id is null.
        module.id?.let {
            filterViewModel.updateFilter(it)
        }
    }

    private fun openPersonOverview(view: View) {
        // Opens the person overview in the main activity with filtering switched off.
        NavigationEvent(NavigationActivityType.MAIN, NavigationFragmentType.PERSON_OVERVIEW, module).apply {
            filterEnabled = false
            navigateTo(this)
        }
    }

    override val isAddIdfa: Boolean get() {
        return true
    }

    override fun getRecyclerView(): RecyclerView? {
        return binding.rvNews
    }

    override val fragmentName: String? get() {
        return super.fragmentName + module.id
    }

    override fun getAdPositions(): List<AdPosition> {
        return NewsItemFactory.adPositions
    }

    private fun observeFeedState() {
        // endReached only stops the spinner; page data arrives through onFeedResponse.
        feedViewModel.endReached.observe(this) {
            setRefreshing(false)
        }

        feedViewModel.feed.observe(this) {
            onFeedResponse(it)
        }
    }

    private fun onFeedResponse(feedResponseModel: FeedResponseModel?) {
        feedResponseModel?.apply {
            // A missing page number, 0 or 1 counts as the first page. Only then may the list
            // scroll to the top and, under the special slug, the first item's id is recorded, with
            // an empty module id when it is null.
            if ((meta?.pagination?.currentPage ?: 0) <= 1) {
                scrollToTopIfNeeded(data)
                // the unfiltered feed's newest entry, against which FeedRefreshManager's refresh tells new content
                if (feedViewModel.getFilter()?.slug == "love-island") data?.firstOrNull()?.id?.let { FeedRefreshManager.setFeedViewLatestIdForModuleId(it, module.id ?: "") }
            }
            data?.let {
                submitItems(it)
            }
        }
        // The spinner is stopped even when the response is null.
        setRefreshing(false)
    }

    private fun observeActions() {
        feedViewModel.userActions.observe(this) {
            onUserAction(it)
        }
        FeedItemUpdater.feedItemLiveData.observe(this) {
            onItemUpdate(it)
        }
    }

    private fun onItemUpdate(p: ConsumableEvent<FeedDataItem>?) {
        // Only a non-null result of consume() is applied to the adapter.
        p?.consume()?.apply {
            adapter.updateFeedItem(this)
        }
    }

    private fun onUserAction(action: UserAction) {
        LogUtils.logMessage("NEWS FEED ITEM update!")
        adapter.applyUserAction(action)
    }

    private fun updateFilterHeader() {
        // Filter data for this module is requested first, then the FAB is updated from whatever
        // filter value is current at that moment.
        loadFilterData()
        filterViewModel.getFilterLiveData().value?.let {
            updateFabAndImage(it)
        }
    }

    private fun updateFabAndImage(person: Person) {
        // hideFilterButton true hides the container whatever the person. Otherwise the special
        // slug clears the icon, and any other person's image is loaded as a circle.
        if (module.hideFilterButton == true) {
            binding.fabContainer.hide()
        } else {
            binding.fabContainer.show()
            if (person.slug == "love-island") {
                binding.emptyIcon.setImageDrawable(null)
            } else {
                ImageLoader.loadCircle(binding.emptyIcon, person.image)
            }
        }
    }

    private fun observePersonFilter() {
        // The filter request starts before observing. LiveData then delivers the current value, if
        // any, once the fragment is started.
        loadFilterData()
        filterViewModel.getFilterLiveData().observe(this) {
            onPersonFilterChanged(it)
        }
    }

    private fun onPersonFilterChanged(person: Person?) {
        person?.let {
            val filter = feedViewModel.getFilter()
            // Acts only when the slug differs from feedViewModel's filter: shows the spinner,
            // refreshes the header, stores the filter, marks it applied and attaches the listener.
            // Only the special slug also resets paging before the filter is marked applied.
            if (filter?.slug != it.slug) {
                setRefreshing(true)
                updateFilterHeader()
                Logger.logDebug("NEWS FEED filter observe: ${filterViewModel.getFilterId()} ${person.slug}")
                if (person.slug == "love-island") {
                    feedViewModel.setFilter(person)
                    feedViewModel.reset()
                    feedViewModel.setFilterApplied(true)
                    attachScrollListener()
                } else {
                    feedViewModel.setFilter(person)
                    feedViewModel.setFilterApplied(true)
                    attachScrollListener()
                }
            }
        }
    }

    /**
     * Held by the fragment rather than the view, so loaded rows outlive view recreation, and
     * setupRecycler attaches it to each new recycler.
     */
    private val adapter = FeedAdapter()
    /**
     * Top/flop clicks and emoji reactions go to helpers that act on feedViewModel, and navigation
     * goes through handleNavigation.
     */
    private val adapterListener = object : FeedItemActionListener {
        override fun onTopFlopClicked(topFlopAction: FeedItemAction) {
            TopFlopActions.handleTopFlopAction(feedViewModel, topFlopAction)
        }

        override fun onNavigate(navigationEvent: NavigationEvent) {
            handleNavigation(navigationEvent)
        }

        override fun onReactionSelected(
            feedDataItem: FeedDataItem,
            emojiId: Int,
            hasOldEmojiReaction: Boolean,
            oldEmojiId: Int
        ) {
            FeedReactionActions.reactToFeedItem(feedViewModel, feedDataItem, emojiId, hasOldEmojiReaction, oldEmojiId)
        }
    }

    companion object {
        fun createInstance(payload: Module): NewsFeedFragment {
            return NewsFeedFragment().apply {
                arguments = createPayloadBundle(payload)
            }
        }

        /**
         * Companion state shared by every instance in the process. It is set from outside and
         * read, then cleared, by getAnalyticsScreenName.
         */
        private var pendingRefresh = false
        fun setPendingRefresh(value: Boolean)  {
            pendingRefresh = value
        }
        fun isPendingRefresh() = pendingRefresh
    }

    /**
     * After items were inserted into the recycler view, hands this screen to the ads manager.
     */
    private fun schedulePageVisible() {
        // Posted so the ads manager runs on a later main-thread turn than the insertion callback.
        binding.rvNews.post {
            notifyPageVisible()
        }
    }

    private fun notifyPageVisible() {
        // Passes this fragment to the ads manager in its role as AdsFactoryData.
        AdsManager.processFactoryData(this)
    }

    private class TopSnapScroller(context: Context?) : LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {
            // Aligns the target row's top with the recycler's top, rather than stopping as soon as
            // the row becomes visible.
            return SNAP_TO_START
        }
    }
}
