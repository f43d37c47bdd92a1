/*
 * Shows a module's feed in a pull-to-refresh RecyclerView with ads, a load-more footer and an
 * optional person filter. onCreate sets up the feed for the module and starts the first load. The
 * view model's feedItems then flow through buildFeedItems, which wraps them in recycler items and
 * appends the footer when more pages exist. The result goes to the adapter, and ad processing runs
 * after the rows are inserted. The selected person is held in the view model; navigation events,
 * the shared filter model and the filter button all route through selectPerson, which reloads the
 * feed when the person changes.
 */
package app.mirotra

import feed.actions.FeedReactionActions
import feed.actions.TopFlopActions
import app.feed.reactions.FeedAdapter
import app.feed.reactions.FeedItemActionListener
import app.feed.reactions.FeedItemUpdater
import ads.insertion.AdsFactoryData
import ads.insertion.AdsManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.epg.AdFragment
import app.epg.PersonFilterViewModel
import com.bumptech.glide.Glide
import de.rtl2apps.loveisland.R
import app.feed.emoji.EmojiReactionsBinder
import app.ext.appController
import app.ext.getDimension
import app.ext.hide
import app.ext.screenWidth
import app.ext.show
import app.feed.FeedItemFactory
import app.feed.RvItemBuilder
import kotlinx.android.synthetic.main.fragment_feed_page.*
import app.util.Logger.logDebug
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import rtl2.whitelabel.common.recyclerv2.SimpleUpdateCallback as AdapterDataObserver
import rtl2.whitelabel.common.recyclerv2.LazyLoadRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.utils.ConsumableEvent
import rtl2.whitelabel.utils.InsetUtils
import feed.topflop.action.FeedItemAction

/**
 * Acts as its own AdsFactoryData, giving AdsManager the recycler view and the ad positions from
 * FeedItemFactory.
 */
class FeedPageFragment : AdFragment(), AdsFactoryData {

    /**
     * Created once in onViewCreated and kept across view recreations; it is appended as the last
     * list item only while more pages can load.
     */
    private var footerAdapter: LazyLoadRvItem? = null
    private val feedAdapter = FeedAdapter()

    /**
     * Scoped to this fragment, so feed state survives configuration changes but is not shared with
     * other screens.
     */
    private val feedViewModel by lazy {
        ViewModelProvider(this).get(FeedPage::class.java)
    }

    /**
     * Scoped to the activity, so the person filter is shared with other fragments of that
     * activity; the fragment must be attached when this is first read.
     */
    private val personViewModel by lazy {
        ViewModelProvider(activity!!).get(PersonFilterViewModel::class.java)
    }

    /**
     * Width left after both side margins, scaled by 1080/1920; e.g. a 1080 px screen with 16 px
     * margins gives 1048 × 0.5625 = 589 px, which is passed to the builder as the item height.
     */
    private val itemWidth by lazy {
        ((screenWidth - getDimension(R.dimen.feed_item_side_margin) * 2).toFloat() * 1080f / 1920f).toInt()
    }

    private val feedActionListener = object : FeedItemActionListener {
        override fun onNavigate(navigationEvent: NavigationEvent) {
            // Inside a navigation tab, every target except the media player is redirected to the
            // main activity and labelled with this module's id.
            if (module.naviTab == true && navigationEvent.navigationActivityType != NavigationActivityType.MEDIA_PLAYER) {
                navigationEvent.label = module.id
                navigationEvent.navigationActivityType = NavigationActivityType.MAIN
            }

            navigateTo(navigationEvent)
        }

        override fun onTopFlopClicked(topFlopAction: FeedItemAction) {
            TopFlopActions.handleTopFlopAction(feedViewModel, topFlopAction)
        }

        override fun onReactionSelected(
            feedDataItem: FeedDataItem,
            reactionId: Int,
            hasOldReaction: Boolean,
            oldReactionId: Int,
        ) {
            FeedReactionActions.reactToFeedItem(
                feedViewModel,
                feedDataItem,
                reactionId,
                hasOldReaction,
                oldReactionId
            )
        }
    }

    /**
     * Scrolls back to the top and re-applies the person from the last navigation event;
     * selectPerson ignores it if that person is already selected.
     */
    override fun onNavigationReset() {
        recyclerView.smoothScrollToPosition(0)
        val person = stateViewModel.navigationEvents.value?.person
        if (person != null) {
            selectPerson(person)
        }
    }

    override fun initDefaults() {
        // Registered against the fragment's lifecycle rather than the view's; each new list is
        // built and submitted through onFeedListReady.
        feedViewModel.feedItems.observe(this) { onFeedListReady(it) }
        feedViewModel.loadingState.observe(this) { onLoadingChanged(it) }
    }

    override fun observeViewLifecycle(viewLifecycleOwner: LifecycleOwner) {
        // These three observers are tied to the view lifecycle and stop delivering once the view
        // is destroyed.
        FeedItemUpdater.feedItemLiveData.observe(viewLifecycleOwner) { onFeedItemChanged(it) }
        stateViewModel.navigationEvents.observe(viewLifecycleOwner) { onNavPersonChanged(it) }
        personViewModel.getFilterLiveData().observe(viewLifecycleOwner) { onPersonFilterChanged(it) }
    }

    override fun setupPresentation() {
        if (module.shouldShowNonModal()) {
            showAsNonModal()
        } else {
            super.setupPresentation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentModule = module
        // The repository is initialised and the category parsed from the module's feed URL before
        // any load starts.
        FeedRepository.initFeed(currentModule)
        feedViewModel.parseCategory(currentModule.feedUrl)
        val navigationEvent = stateViewModel.navigationEvents.value
        // The call inside the log message is what stores the navigation event's person in the view
        // model; its result only reports whether the person changed.
        if (navigationEvent != null) {
            logDebug("BRANCH IO FILTER FOUND: ${updatePersonFromNavEvent(navigationEvent)} => nav event: ${navigationEvent.person}")
        }
        // Loads only when no list is cached and no load is running, so a fragment recreated with a
        // retained view model does not fetch again.
        if (feedViewModel.feedItems.value == null && feedViewModel.loadingState.value != true) {
            feedViewModel.loadPage()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_feed_page, container, false)
        // Tab screens skip inset handling; standalone screens apply window insets to the root
        // view.
        if (module.naviTab != true) {
            InsetUtils.applyInsets(view)
        }
        return view
    }

    override fun onDestroyView() {
        // The adapter is a field that outlives the view, so it is detached from the RecyclerView
        // here before the view goes away.
        FeedItemUpdater.feedItemLiveData.removeObservers(viewLifecycleOwner)
        recyclerView?.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Pull-to-refresh is disabled while paused and re-enabled in onResume.
        refreshLayout?.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        refreshLayout?.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        if (footerAdapter == null) {
            footerAdapter = LazyLoadRvItem(feedViewModel)
        }
        initFilterButton()
    }

    override fun getRecyclerView(): RecyclerView?
        = recyclerView

    override fun getAdPositions(): List<AdPosition>
        = FeedItemFactory.adPositions

    /**
     * Ads are keyed by the fragment name plus the module id, so refreshFeed resets ads only for
     * this module's screen.
     */
    override val screenId: String?
        get() = fragmentName

    override val fragmentName: String
        get() = super.fragmentName + module.id

    /**
     * Fixed titles for a few known module ids; any other module gets null.
     */
    override val toolbarTitle: String?
        get() = when (module.id) {
            "feed_podcast", "app://module/podcast" -> "Podcast"
            "app://module/fitness" -> "Fitness"
            "music" -> "Musik"
            "all_news" -> "Alle News"
            "interactive" -> "Alle Votings"
            else -> null
        }

    private fun setupRecyclerView() {
        // Uses the context from appController rather than the fragment's own context.
        recyclerView.layoutManager = LinearLayoutManager(appController, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = feedAdapter
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(recyclerView.context, R.drawable.drawable_recycler_view_divider)
        // Keeps the default divider when the drawable can't be loaded.
        if (drawable != null) {
            decoration.setDrawable(drawable)
        }
        recyclerView.addItemDecoration(decoration)
        refreshLayout.setOnRefreshListener { refreshFeed() }
    }

    private fun initFilterButton() {
        // Restores the filter button for a person already held in the view model, such as after
        // the view is recreated.
        val person = feedViewModel.person.value
        if (person != null) {
            updateFilterButton(person)
        }
        setupFilterClick()
    }

    private fun setupFilterClick() {
        filterImage.setOnClickListener { onFilterClicked(it) }
    }

    private fun setRefreshing(value: Boolean) {
        refreshLayout.isRefreshing = value
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        setRefreshing(isLoading)
    }

    private fun submitFeedList(data: java.util.ArrayList<FeedDataItem>) {
        // The observer's onInserted schedules ad processing whenever the new list inserts rows.
        feedAdapter.setItems(
            buildFeedItems(data),
            object : AdapterDataObserver() {
                override fun onInserted(positionStart: Int, itemCount: Int) {
                    postScrollToTop()
                }
            }
        )
    }

    private fun onFeedListReady(data: java.util.ArrayList<FeedDataItem>) {
        // Posting runs the build and submit on the RecyclerView's message queue rather than
        // directly inside the LiveData callback.
        recyclerView.post { submitFeedList(data) }
    }

    private fun onFeedItemChanged(event: ConsumableEvent<FeedDataItem>?) {
        // Acts only when consume yields an item; a null event or one that yields nothing leaves
        // the adapter unchanged.
        event?.consume()?.let { feedItem ->
            feedAdapter.updateFeedItem(feedItem)
        }
    }

    private fun onNavPersonChanged(event: NavigationEvent) {
        event.person?.let { selectPerson(it) }
    }

    private fun onPersonFilterChanged(person: Person) {
        // Acts only when the module explicitly sets hideFilterButton to false; a null value counts
        // as hidden here.
        if (module.hideFilterButton == false) {
            selectPerson(person)
        }
    }

    private fun postScrollToTop() {
        recyclerView?.post {
            // Posts ad processing with this fragment as the factory data, so it runs after the
            // inserted items are in place.
            AdsManager.processFactoryData(this)
        }
    }

    private fun refreshFeed() {
        // Ads for this screen are reset before reloading, so fresh ads are placed into the
        // refreshed list.
        AdsManager.resetScreenAds(screenId)

        feedViewModel.reload()
    }

    private fun updateFilterButton(person: Person) {
        // Only hideFilterButton == true hides the button; false or null show it, which differs
        // from the check in onPersonFilterChanged.
        if (module.hideFilterButton == true) {
            fabContainer.hide()
        } else {
            fabContainer.show()
            // The 'love-island' person gets no image; any other person has their picture loaded as
            // a circle.
            if ("love-island" == person.slug) {
                filterImage.setImageDrawable(null)
            } else {
                Glide.with(filterImage).asDrawable().optionalCircleCrop().load(person.image).into(filterImage)
            }
        }
    }

    private fun onFilterClicked(v: View) {
        val navigationEvent = NavigationEvent(
            NavigationActivityType.FEED_PAGE,
            NavigationFragmentType.PERSON_OVERVIEW,
            module
        ).apply {
            // Carries the current filterEnabled flag over to the person overview.
            filterEnabled = stateViewModel.navigationEvents.value?.filterEnabled
        }

        navigateTo(navigationEvent)
    }

    private fun buildFeedItems(data: kotlin.collections.List<FeedDataItem>): kotlin.collections.MutableList<RecyclerItem<*>> {
        // Boxed layout defaults to true when the config or the module can't be found.
        val isBoxedLayout: Boolean = configModel?.getModuleById(module.id)?.showBoxedLayout() ?: true
        val emojiReactionsModel: EmojiReactionsModel? =
            EmojiReactionsBinder.findEmojiReactions(module.id)
        val dataWithBoxedLayout = RvItemBuilder<List<FeedDataItem>>()
            .withData(ArrayList(data))
            .withBoxedLayout(isBoxedLayout)
            .withEmojiReactions(emojiReactionsModel)
            .withCommonItemsInterface(this.feedActionListener)
            .withItemHeight(this.itemWidth)
        val feedItems = FeedItemFactory.buildFeedItems(dataWithBoxedLayout)
        this.attachFooter(feedItems)
        return feedItems
    }

    private fun attachFooter(items: kotlin.collections.MutableList<RecyclerItem<*>>) {
        val hasMore = feedViewModel.canLoadMore()
        // Marks the previous load as done on the footer before deciding whether it stays in the
        // list.
        footerAdapter?.onLoadComplete(true, feedAdapter)
        footerAdapter?.hasMoreItems = hasMore
        // When no more pages exist, the footer is left out and the list ends with the last feed
        // item.
        if (hasMore) {
            footerAdapter?.let { items.add(it) }
        }
    }

    private fun selectPerson(person: Person) {
        // Ignores the already selected person and the 'love-island' slug; e.g. choosing the same
        // slug twice triggers only one reload.
        if (person.slug != feedViewModel.person.value?.slug && person.slug != "love-island") {
            feedViewModel.person.value = person
            feedViewModel.reload()
            updateFilterButton(person)
        }
    }

    /**
     * Unlike selectPerson, this stores the person without reloading or touching the button, and it
     * does not exclude 'love-island'; onCreate uses it before the first load.
     */
    private fun updatePersonFromNavEvent(navigationEvent: NavigationEvent?): Boolean {
        val person = navigationEvent?.person
        if (person != null && feedViewModel.person.value?.slug != person.slug) {
            feedViewModel.person.value = person
            return true
        }
        return false
    }

    companion object Factory {
        @JvmStatic
        fun newInstance(payload: Module): FeedPageFragment {
            val feedFragment = FeedPageFragment()
            // The module is passed in the arguments bundle built by createPayloadBundle rather
            // than through a constructor.
            feedFragment.arguments = feedFragment.createPayloadBundle(payload)
            return feedFragment
        }
    }

}
