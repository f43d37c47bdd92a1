/*
 * Shows the feed page for one person chosen through a filter view model shared across the
 * activity. The page has a collapsing header with name, real name, description and avatar, above a
 * swipe-to-refresh list of feed items with ads. When the filter emits a person,
 * observeViewLifecycle fills the header and asks the page view model to load. initDefaults
 * observes the loaded items, builds recycler rows and hands them to the adapter, whose insert
 * callback triggers ad processing. isTextEllipsized is written when the description is laid out
 * and read by CollapseOffsetListener while the header collapses.
 */
package app.mirotra

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.appbar.AppBarLayout
import de.rtl2apps.loveisland.R
import app.epg.AdFragment
import app.epg.PersonFilterViewModel
import app.feed.FeedItemFactory
import app.feed.RvItemBuilder
import app.feed.emoji.EmojiReactionsBinder
import app.feed.reactions.FeedAdapter
import app.feed.reactions.FeedItemActionListener
import app.feed.reactions.FeedItemUpdater
import app.navigation.NavigationEvent
import app.ext.dpToPx
import app.ext.getAppController
import app.ext.getDimension as getDimension2
import app.ext.toggleCollapse
import analytics.TrackingManager
import app.tracking.ProfileFilterTrackEvent
import ads.insertion.AdsFactoryData
import ads.insertion.AdsManager
import feed.actions.FeedReactionActions
import feed.actions.TopFlopActions
import feed.topflop.action.FeedItemAction
import notifications.handlePushSettings
import app.pushsettings.PushSettingsViewModel
import rtl2.whitelabel.common.recyclerv2.SimpleUpdateCallback as AdapterDataObserver
import rtl2.whitelabel.common.recyclerv2.LazyLoadRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.feed.data.EmojiReactionsModel
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView
import rtl2.whitelabel.utils.GlideHelper
import rtl2.whitelabel.utils.ImageLoader

/**
 * Serves as its own emoji reaction listener and as the ad data source passed to
 * AdsManager.processFactoryData.
 */
class MiroTraFragment: AdFragment(), EmojiContainerView.OnReactionClickListener, AdsFactoryData {
    /**
     * Row height derived from the list width minus both side margins, scaled by 1080/1920. For
     * example, a 1000px list with 20px margins gives (1000 - 40) * 0.5625 = 540. Being lazy, it is
     * computed on first use and then kept for the life of the fragment.
     */
    private val itemWidth by lazy {
        ((requireView().findViewById<RecyclerView>(R.id.mRvItems).width - getDimension2(R.dimen.feed_item_side_margin) * 2) * 1080f / 1920f).toInt()
    }
    /**
     * Scoped to this fragment, so each person page has its own feed state.
     */
    private val personViewModel: FeedPage by lazy { ViewModelProvider(this).get(FeedPage::class.java) }
    private val feedViewModel: PushSettingsViewModel by lazy { ViewModelProvider(this).get(PushSettingsViewModel::class.java) }
    /**
     * Scoped to the activity, so the selected person is shared with other fragments there;
     * activity!! throws if the fragment is not attached.
     */
    private val detailViewModel: PersonFilterViewModel by lazy { ViewModelProvider(activity!!).get(PersonFilterViewModel::class.java) }
    private val adapter: FeedAdapter by lazy {FeedAdapter()}
    /**
     * Lazy-load row appended at the end of the list while more pages exist; it is created once per
     * fragment instance and survives view recreation.
     */
    private var headerItem: LazyLoadRvItem? = null
    private var isTextEllipsized = false
    /**
     * Kept so onDestroyView can unregister the same instance from the app bar.
     */
    private var collapseListener: ActorHeaderOffsetListener? = null

    private fun observeFeedActions() {
        // Observed with the fragment lifecycle, so it stays active across view recreation; events
        // whose consume() yields null are skipped.
        FeedItemUpdater.feedItemLiveData.observe(this) { event ->
            val item = event?.consume() ?: return@observe
            adapter.updateFeedItem(item)
        }
    }

    private fun bindNotificationsView() {
        // Returns early while the filter holds no person; it runs only from onViewCreated, so a
        // later value does not bind this view.
        val person = detailViewModel.getFilterLiveData().value ?: return
        val view = requireView().findViewById<View>(R.id.notificationsView)
        handlePushSettings(feedViewModel, detailViewModel, person, view)
    }

    private fun setupRecyclerView() {
        // The spinner shown here is cleared when feedItems emits, or 300ms after errorState emits.
        setRefreshing2(true)
        val recycler = view!!.findViewById<RecyclerView>(R.id.mRvItems)
        recycler.layoutManager = LinearLayoutManager(getAppController(), RecyclerView.VERTICAL, false)
        recycler.adapter = adapter
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(recycler.context, R.drawable.drawable_recycler_view_divider)
        drawable?.let { itemDecoration.setDrawable(it) }
        recycler.addItemDecoration(itemDecoration)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container).run {
            setOnRefreshListener {
                // Clears the ads stored for this screenId before the reload, so a fresh item list
                // gets its ads processed again.
                AdsManager.resetScreenAds(screenId)
                personViewModel.reload() }
        }
        // Uses the view lifecycle, so error updates stop once the view is destroyed.
        personViewModel.errorState.observe(viewLifecycleOwner) {
            scheduleRefreshStop()
        }
    }

    private fun scheduleRefreshStop() {
        // The container is looked up again inside the delayed runnable because the view may be
        // destroyed within the 300ms; the null checks then skip the update.
        view?.findViewById<View>(R.id.swipe_container)?.postDelayed({
            val swipeContainer = view?.findViewById<SwipeRefreshLayout>(R.id.swipe_container)
            if (swipeContainer != null) {
                swipeContainer.isRefreshing = false
            }
        }, 300)
    }
    private fun scheduleScrollReset() {
        val mainRecycler = view?.findViewById<RecyclerView>(R.id.mRvItems)
        // Despite the name, this posts ad processing onto the list's message queue, so it runs
        // after the current insert has been handled.
        mainRecycler?.post {
            AdsManager.processFactoryData(this)
        }
    }
    private fun setupCollapsingHeader() {
        // Starting avatar height and translations are captured before any collapse offset is
        // applied, to serve as the baseline for the listener.
        val initialHeight = requireView().findViewById<ImageView>(R.id.ivIconPerson)
            .layoutParams.height
        val initialNameY = requireView().findViewById<AppCompatTextView>(R.id.tvPersonName).translationY
        val initialAvatarY = requireView().findViewById<ImageView>(R.id.ivIconPerson).translationY
        // 10dp in pixels, passed on as subtitleScrollDistance.
        val nameTargetY = 10.dpToPx()

        // Fall back to 48dp when the avatar has no height range.
        val maxHeight = requireView().findViewById<ImageView>(R.id.ivIconPerson).maxHeight - requireView().findViewById<ImageView>(R.id.ivIconPerson).minimumHeight
        val heightDelta = if (maxHeight == 0) 48.dpToPx().toInt() else maxHeight

        val listener = CollapseOffsetListener(initialHeight, heightDelta, initialAvatarY, initialNameY, nameTargetY.toFloat(), this)
        // Each getter looks the view up on every call, so after the view is destroyed it returns
        // null rather than a stale reference.
        val views = object : MiroTraViews {
            override val nameView : AppCompatTextView? get() = view?.findViewById<AppCompatTextView>(R.id.tvPersonName)
            override val realNameView : AppCompatTextView? get() = view?.findViewById<AppCompatTextView>(R.id.tvPersonRealName)
            override val backgroundView : View? get() = view?.findViewById<View>(R.id.backgroundBlueBlurActorItem)
            override val textView : AppCompatTextView? get() = view?.findViewById<AppCompatTextView>(R.id.tv_actor_feed_text)
            override val avatarView : ImageView? get() = view?.findViewById<ImageView>(R.id.ivIconPerson)
            override val overlayView : View? get() = view?.findViewById<View>(R.id.backgroundBlueBlur)
            override val expandIconView : ImageView? get() = view?.findViewById<AppCompatImageView>(R.id.navi_header_notification_span)
        }

        collapseListener = ActorHeaderOffsetListener(views, listener)
        requireView().findViewById<AppBarLayout>(R.id.constraint_layout_header)
            .addOnOffsetChangedListener(collapseListener)
    }


    /**
     * Attached to every built row through withCommonItemsInterface; it routes top/flop and
     * reactions to personViewModel and navigation to the fragment.
     */
    private val feedActionListener = object : FeedItemActionListener {
        override fun onTopFlopClicked(topFlopAction: FeedItemAction) {
            TopFlopActions.handleTopFlopAction(this@MiroTraFragment.personViewModel, topFlopAction)
        }

        override fun onNavigate(navigationEvent: NavigationEvent) {
            this@MiroTraFragment.navigateTo(navigationEvent)
        }

        override fun onReactionSelected(
            feedDataItem: FeedDataItem,
            reactionId: Int,
            hasOldReaction: Boolean,
            oldReactionId: Int
        ) {
            FeedReactionActions.reactToFeedItem(this@MiroTraFragment.personViewModel, feedDataItem, reactionId, hasOldReaction, oldReactionId)
        }
    }

    override fun getAdPositions(): List<AdPosition>
        = FeedItemFactory.adPositions

    /**
     * Holds the fixed header geometry; isExpandButtonVisible reads the fragment live, so it
     * reflects the latest ellipsis check.
     */
    class CollapseOffsetListener(
        override val baseHeight: Int,
        override val heightDelta: Int,
        override val imageTranslationStart: Float,
        override val metaTranslationStart: Float,
        override val subtitleScrollDistance: Float,
        private val fragment: MiroTraFragment
    ) : ActorHeaderScrollParams {
        override val isExpandButtonVisible: Boolean
            get() = fragment.isTextEllipsized
    }

    override fun getRecyclerView(): RecyclerView?
        = view?.findViewById(R.id.mRvItems)

    /**
     * Equals fragmentName, which appends the module's personSlug, so ad state is keyed per person
     * page.
     */
    override val screenId: String?
        get() = fragmentName

    override fun getAnalyticsScreenName(): String =
        "Person"

    override val fragmentName: String?
        get() = super.fragmentName + module.personSlug

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before any view or observer is set up.
        FeedRepository.initFeed(this.module)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_actor_feed_page, container, false)
        // The comparison is with false, so a null naviTab skips the default background just as
        // true does.
        if (module.naviTab ==false)   {
            ImageLoader.setDefaultBackground(view)
        }
        return view
    }

    override fun onDestroyView() {
        // The listener is removed before super.onDestroyView, while the view is still reachable.
        view?.findViewById<AppBarLayout>(R.id.constraint_layout_header)?.removeOnOffsetChangedListener(collapseListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list and its spinner are set up before the header, and headerItem is created only if
        // no earlier view created it.
        setupRecyclerView()
        if (headerItem == null) headerItem = LazyLoadRvItem(personViewModel)
        setupCollapsingHeader()
        bindNotificationsView()
        // Falls back to an empty name when no person is selected yet.
        val trackName = detailViewModel.getFilterLiveData().value?.name ?: ""
        TrackingManager.onTrackEvent(ProfileFilterTrackEvent(trackName))
    }
    private fun setRefreshing2(refreshing: Boolean) {
        // requireView throws if called when no view exists.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing = refreshing
    }

    private fun addHeaderItem(itemsList: MutableList<RecyclerItem<*>>) {
        // The lazy row is added and marked as loaded only while more pages exist.
        if (personViewModel.canLoadMore()) {
            headerItem?.let {
                itemsList.add(it)
                it.onLoadComplete(true, adapter)
                it.hasMoreItems = true
            }
        }
        // Also clears the flag when no more pages exist, even though the row was not added.
        headerItem?.hasMoreItems = personViewModel.canLoadMore()
    }

    private fun buildFeedItems(dataItems: List<FeedDataItem>, emoji: EmojiReactionsModel?): ArrayList<RecyclerItem<*>> {
        return FeedItemFactory.buildFeedItems(
            RvItemBuilder<List<FeedDataItem>>()
                .withData(ArrayList(dataItems))
                .withBoxedLayout(configModel?.getModuleById(module.id)?.showBoxedLayout())
                .withEmojiReactions(emoji)
                .withCommonItemsInterface(feedActionListener)
                .withItemHeight(itemWidth)
        )
    }

    override fun initDefaults() {
        // Observed with the fragment lifecycle. Each emission stops the spinner, then builds the
        // rows inside a post on the list, so itemWidth is first read there rather than in the
        // observer itself.
        personViewModel.feedItems.observe(this) { items ->
            setRefreshing2(false)
            val emojiReactionsModel = EmojiReactionsBinder.findEmojiReactions(this.module.id)
            requireView().findViewById<RecyclerView>(R.id.mRvItems).post{
                adapter.updateItems(
                    buildFeedItems(items, emojiReactionsModel).apply {addHeaderItem(this)},
                    object : AdapterDataObserver() {
                        override fun onInserted(position: Int, count: Int) {
                            scheduleScrollReset()
                        }
                    }
                )
            }
        }
        observeFeedActions()
    }

    override fun observeViewLifecycle(viewLifecycleOwner: LifecycleOwner) {
        // Each non-null person replaces the page's person, starts a page load and refills every
        // header view.
        detailViewModel.getFilterLiveData().observe(viewLifecycleOwner) {
            val item = it ?: return@observe
            personViewModel.person.value = item
            personViewModel.loadPage()
            requireView().findViewById<AppCompatTextView>(R.id.tvPersonName).text = item.name
            if (item.realName != null) {
                requireView().findViewById<AppCompatTextView>(R.id.tvPersonRealName).text = item.realName
                requireView().findViewById<AppCompatTextView>(R.id.tvPersonRealName).visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the real-name line's space in the layout.
                requireView().findViewById<AppCompatTextView>(R.id.tvPersonRealName).visibility = View.INVISIBLE
            }
            requireView().findViewById<AppCompatTextView>(R.id.tv_actor_feed_text).text = item.text
            // Posted so the text has been laid out; ellipsis is checked on the last line. With no
            // layout or zero lines the flag and icon keep their previous state.
            requireView().findViewById<AppCompatTextView>(R.id.tv_actor_feed_text).post {
                val layout = view?.findViewById<AppCompatTextView>(R.id.tv_actor_feed_text)?.layout
                val count = layout?.lineCount ?: 0
                if (count > 0) {
                    if (requireView().findViewById<AppCompatTextView>(R.id.tv_actor_feed_text).layout.getEllipsisCount(count - 1) > 0) {
                        requireView().findViewById<AppCompatImageView>(R.id.navi_header_notification_span).run { visibility = View.VISIBLE }
                        isTextEllipsized = true
                    } else {
                        requireView().findViewById<AppCompatImageView>(R.id.navi_header_notification_span).run { visibility = View.GONE }
                        isTextEllipsized = false
                    }
                }
            }
            // Set again on every emission, replacing the previous click listener; toggleCollapse
            // reports the new state, which selects the icon.
            requireView().findViewById<AppCompatImageView>(R.id.navi_header_notification_span).setOnClickListener {
                requireView().findViewById<AppCompatTextView>(R.id.tv_actor_feed_text).toggleCollapse { isExpanded ->
                    if (isExpanded)
                        requireView().findViewById<AppCompatImageView>(R.id.navi_header_notification_span).setImageResource(R.drawable.ic_expand_item)
                    else
                        requireView().findViewById<AppCompatImageView>(R.id.navi_header_notification_span).setImageResource(R.drawable.ic_collapse_item)
                }
            }
            // Loads the avatar with 6px rounded corners and a cross-fade, showing the default
            // avatar while loading and on error.
            GlideHelper.with(requireView().findViewById<ImageView>(R.id.ivIconPerson))
                .load(item.image)
                .transform(RoundedCorners(6))
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(requireView().findViewById<ImageView>(R.id.ivIconPerson))
        }
    }

    /**
     * Reaction path used through EmojiContainerView; it does the same as
     * feedActionListener.onReactionSelected.
     */
    override fun onReactionSelected(
        feedDataItem: FeedDataItem,
        reactionId: Int,
        hasOldReaction: Boolean,
        oldReactionId: Int
    ) {
        FeedReactionActions.reactToFeedItem(personViewModel, feedDataItem, reactionId, hasOldReaction, oldReactionId)
    }

    companion object {
        @JvmStatic
        fun newInstance(payload: Module): MiroTraFragment {
            return MiroTraFragment().apply {
                arguments = createPayloadBundle(payload)
            }
        }
    }
}
