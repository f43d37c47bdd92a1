/*
 * Builds the start page's recycler list: EPG items first, then an optional latest-episode teaser
 * framed by spacers, then entries for each teaser row by its type, and a closing spacer. A running
 * rowCount tracks list items plus ad slots, so ad placeholder rows record a position in the shared
 * adPositions list instead of adding a list item. Multi-type rows become a horizontal roll whose
 * item sizes come from lazily computed, screen-based dimensions. Episode and "more" clicks resolve
 * a NavigationEvent and pass it to the supplied listener.
 */
package app.feed.items

import android.util.Log
import app.ext.dpToPx
import app.ext.screenWidth
import app.ext.ifNotEmpty
import app.feed.EpisodeItem
import app.feed.HorizontalListItem
import app.feed.PersonTeaserItem
import app.feed.RvItemBuilder
import app.feed.TeaserKind
import app.feed.TeaserRollClipData
import app.feed.TeaserRowNavigator
import app.feed.TeaserTitleItem
import app.feed.copyWithData
import app.feed.reactions.FeedItemActionListener
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.webview.LinkOpener
import feed.FeedItemBuilder
import kotlin.math.roundToInt
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.MarginSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.clips.data.Clip
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.DeepLinkModule
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.epg.data.EPGShowType
import rtl2.whitelabel.core.episode.data.Episode
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.feed.data.innernewsitem.Person
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.core.start.data.FeedTeaserRow
import rtl2.whitelabel.core.start.data.PlaceHolder

object FeedRowFactory {

    /**
     * Computed on first use and then kept for the object's lifetime: 62% of screen width, capped
     * at dpToPx(280), e.g. a 1000px screen gives 620 unless the cap is smaller.
     */
    private val feedItemWidth by lazy {
        (screenWidth * 0.62f).roundToInt().coerceAtMost(dpToPx(280).toInt())
    }
    /**
     * Slightly taller than wide: 620 * 1.015 = 629.3, rounded to 629, then capped at dpToPx(240).
     */
    private val feedItemHeight by lazy {
        (feedItemWidth * 1.015).roundToInt().coerceAtMost(dpToPx(240).toInt())
    }

    /**
     * No cap here; a 1000px screen gives 305.
     */
    private val personTeaserWidth by lazy {
        (screenWidth * 0.305f).roundToInt()
    }
    /**
     * 305 * 1.3 = 396.5, which roundToInt turns into 397, then it is capped at dpToPx(180).
     */
    private val personTeaserHeight by lazy {
        (personTeaserWidth * 1.3f).roundToInt().coerceAtMost(dpToPx(180).toInt())
    }

    /**
     * Shared across calls and cleared at the start of every buildRows, so it only holds the
     * positions from the latest build.
     */
    val adPositions: MutableList<AdPosition> = ArrayList()

    /**
     * Each list add is matched by rowCount++, and ad rows bump rowCount without adding, so
     * rowCount equals list size plus the ad slots seen so far.
     */
    fun buildRows(rvItemBuilder: RvItemBuilder<StartPageData>): MutableList<RecyclerItem<*>> {
        val interactionInterface = rvItemBuilder.commonItemsInterface
        val epgData = rvItemBuilder.data.epgData
        val episodeItem: Episode? = rvItemBuilder.data.episodeItem
        val feedTeaserRowItems: List<FeedTeaserRow> = rvItemBuilder.data.teaserRows
        val segmentController = rvItemBuilder.segmentControl
        val feedJetpackListItems: MutableList<RecyclerItem<*>> = mutableListOf()
        // for banner ads
        adPositions.clear()
        var rowCount = 0

        feedJetpackListItems.addAll(app.feed.FeedItemFactory.buildEpgItems(epgData, segmentController) {
            interactionInterface?.onNavigate(it)
        })
        // Counting starts after however many items the EPG section produced.
        rowCount = feedJetpackListItems.size

        // The teaser appears only when hideEpisodeTeaser is exactly false; null skips it just like
        // true. The episode object itself is marked as latest before the item is built.
        if (rvItemBuilder.data.hideEpisodeTeaser == false) episodeItem?.let {
            feedJetpackListItems.add(ColorSpaceRvItem(20))
            rowCount++
            it.isLatestEpisode = true
            feedJetpackListItems.add(
                createEpisodeItem(it, epgData.epgData.type) { action ->
                    interactionInterface?.onNavigate(action)
                })
            rowCount++
            feedJetpackListItems.add(ColorSpaceRvItem(20))
            rowCount++
        }
        for (row in feedTeaserRowItems) {
            // Set only when a content item was added, so content rows get a 20 spacer after them
            // while ad rows and skipped rows get none.
            var addSpaceItem = false

            when (row.type) {
                // The roll is added whenever the row has items; the title item is added only when
                // the row also has a title.
                FeedTeaserRow.Type.MULTI_TYPE -> row.getItems()?.let {
                    if (it.isNotEmpty()) {
                        row.title?.let { headline ->
                            feedJetpackListItems.add(TeaserTitleItem(
                                headline, row.more) {
                                handleMoreClick(rvItemBuilder.copyWithData(row))
                            })
                            rowCount++
                        }
                        feedJetpackListItems.add(buildTeaserRoll(rvItemBuilder.copyWithData(row)))
                        addSpaceItem = true
                        rowCount++
                    }
                }

                // The row's teasers decide whether to proceed, but the item is built from
                // getItems(), and nothing is added when createFirstFeedItem returns null.
                FeedTeaserRow.Type.SINGLE_TYPE -> row.teasers.ifNotEmpty {
                    createFirstFeedItem(rvItemBuilder.copyWithData(row))?.let { feedTeaserItem ->
                        feedJetpackListItems.add(feedTeaserItem)
                        addSpaceItem = true
                        rowCount++
                    }
                }

                // Only a PlaceHolder as the first item counts. Example: 3 EPG items and no episode
                // teaser make the first ad row's position 3, and the next title item is then
                // counted as 4 while sitting at list index 3.
                FeedTeaserRow.Type.AD_PLACEHOLDER -> (row.getItems()?.getOrNull(0) as? PlaceHolder)?.let {
                    adPositions.add(
                        AdPosition.parsePosition(it, rowCount, "startseite").also { pos ->
                            pos.addPadding = true
                        })
                    rowCount++
                }

                else -> Unit
            }

            if (addSpaceItem) {
                feedJetpackListItems.add(ColorSpaceRvItem(20))
                rowCount++
            }
        }

        // Closing spacer at the very end of the list.
        feedJetpackListItems.add(ColorSpaceRvItem(20))
        rowCount++

        return feedJetpackListItems
    }

    private fun createFirstFeedItem(teaserItem: RvItemBuilder<FeedTeaserRow>): RecyclerItem<*>? {
        // Only the first item is used, and the rest of the row is ignored; returns null when the
        // list is null, empty or the first item is not a FeedDataItem.
        val feedDataItem = teaserItem.data.getItems()?.firstOrNull() as? FeedDataItem ?: return null

        return FeedItemBuilder.buildFeedItem(teaserItem.copyWithData(feedDataItem))
    }

    /**
     * Items are separated by 8dp margins with 10dp at both ends, e.g. three items give 10, A, 8,
     * B, 8, C, 10, which is seven entries.
     */
    private fun buildTeaserRoll(rowData: RvItemBuilder<FeedTeaserRow>): RecyclerItem<*> {
        val rowItem = rowData.data
        val interactionInterface = rowData.commonItemsInterface
        val teaserListItems = mutableListOf<RecyclerItem<*>>()
        // Stays null when the row has no items
        var teaserSize: Int? = null
        // Starts from the row's item type and may be switched to PODCAST below.
        var teaserType: TeaserKind = TeaserKind.fromItemType(rowItem.itemType)

        teaserListItems.add(MarginSpaceRvItem(sizeInDp = 10))

        // When getItems() is null nothing is iterated; otherwise lastIndex lets the loop skip the
        // margin after the final item.
        rowItem.getItems()?.lastIndex.let { feedTeaserIndex ->
            rowItem.getItems()?.forEachIndexed { index, itemData ->
                val itemModel: RecyclerItem<*> = when (rowItem.itemType) {
                    FeedTeaserRow.TeaserType.FEED -> {
                        // Reassigned for each item, so the roll's height comes from the last item,
                        // while teaserType stays PODCAST once any podcast item has been seen.
                        teaserSize = feedItemHeight
                        if (itemData is FeedDataItem) {
                            if (itemData.type?.slug == FeedType.PODCAST) {
                                // Podcast teasers use the item width as their height.
                                teaserSize = feedItemWidth
                                teaserType = TeaserKind.PODCAST
                            }
                            // The flags are written onto the data item itself before it is built,
                            // and the date is suppressed for interactive items.
                            itemData.showTag = rowItem.showTag()
                            itemData.showDate = rowItem.showDate() && !itemData.isInteractive()
                        }
                        // Items in a FEED row must be FeedDataItem, or this cast throws
                        // ClassCastException; the same rule holds for Person and Clip in the other
                        // branches.
                        createFeedItem(
                            feedItem = itemData as FeedDataItem,
                            widthOfTeaserRollItem = feedItemWidth,
                            newsTeaserHeightRollItem = feedItemHeight,
                            commonRVItemsInterface = interactionInterface
                        )
                    }

                    FeedTeaserRow.TeaserType.PERSON -> {
                        teaserSize = personTeaserHeight
                        createPersonItem(itemData as Person, personTeaserWidth, interactionInterface)
                    }

                    FeedTeaserRow.TeaserType.VIDEO -> {
                        teaserSize = feedItemHeight
                        (itemData as Clip).apply { this.params = rowItem.params }.let { clip ->
                            buildClipTeaser(clip = clip,
                                showDate = rowItem.showDate(),
                                widthOfTeaserRollItem = feedItemWidth,
                                clipTeaserHeightRollItem = feedItemHeight,
                                feedItemInterface = interactionInterface)
                        }
                    }
                }

                teaserListItems.add(itemModel)

                if (index != feedTeaserIndex) teaserListItems.add(MarginSpaceRvItem(sizeInDp = 8))
            }
        }
        teaserListItems.add(MarginSpaceRvItem(sizeInDp = 10))

        Log.e("", "TEASER ROLL HEIGHT: $teaserSize")
        // maxHeight is null when the row had no items, since teaserSize is only set inside the
        // loop.
        return HorizontalListItem(items = teaserListItems, type = teaserType,
            maxHeight = teaserSize)
    }

    private fun buildClipTeaser(
        clip: Clip,
        showDate: Boolean,
        widthOfTeaserRollItem: Int,
        clipTeaserHeightRollItem: Int,
        feedItemInterface: FeedItemActionListener?,
    ): RecyclerItem<*> {
        // Clips are converted to the Video model so they reach the same date-item builder used for
        // feed videos.
        val video = Video.fromClip(clip)
        return FeedItemFactory.createDateItem(TeaserRollClipData(video, showDate),
            widthOfTeaserRollItem, clipTeaserHeightRollItem, feedItemInterface)
    }

    /**
     * Clicks are always handled as EPG items, so the episode's clickable flag never blocks them,
     * and the show type comes from the click callback rather than from epgShowType.
     */
    fun createEpisodeItem(
        episodeItem: Episode, epgShowType: EPGShowType,
        navigationListener: ((NavigationEvent) -> Unit)?,
    ): RecyclerItem<*> =
        EpisodeItem(EpisodeItem.EpisodeData(episodeItem, epgType = epgShowType,
            epgItem = true)) { type, _ ->
            handleEpisodeClick(episodeItem, isEpgItem = true, epgShowType = type,
                navigationListener = navigationListener)
        }

    private fun handleEpisodeClick(
        episodeItem: Episode,
        isEpgItem: Boolean,
        epgShowType: EPGShowType?,
        navigationListener: ((NavigationEvent) -> Unit)?,
    ) {
        // Tracking runs only when the click passes this gate, before any navigation is chosen.
        if (episodeItem.clickable == true || isEpgItem) {
            app.feed.FeedItemFactory.trackItemClick(episodeItem.buildTrackingFeedItem())

            var navEvent: NavigationEvent? = null

            // Chat and check-in buttons open the chat module, episodes that open internally go to
            // video navigation, and all others go through LinkOpener.
            if (epgShowType == EPGShowType.SHOW_CHAT_BUTTON || epgShowType == EPGShowType.SHOW_CHECKIN_BUTTON) {
                navEvent = NavigationEvent(
                    navigationActivityType = NavigationActivityType.MAIN,
                    navigationFragmentType = NavigationFragmentType.CHAT,
                    payload = ConfigsRepository.getModuleByType(ModuleTypes.CHAT)
                )
            } else if (episodeItem.openInternal()) navEvent = app.feed.FeedItemFactory.resolveVideoNavigation(
                Video.fromEpisode(episodeItem)
            )
            else LinkOpener.openLink(episodeItem.tvNowEpisodeLink) { navEvent = it }

            // navEvent is read right after openLink returns, so only an event supplied by the
            // callback before then is forwarded.
            navEvent?.let {
                navigationListener?.invoke(it)
            }
        }
    }

    /**
     * Does nothing without a more link; a deep link built from its view URL is tried first and
     * forced to the MAIN activity, with the row's item type used as the fallback.
     */
    private fun handleMoreClick(teaserRowData: RvItemBuilder<FeedTeaserRow>) {
        val teaserRow = teaserRowData.data
        teaserRow.more?.let { navItemData ->
            var event: NavigationEvent? =
                DeepLinkModule.createDeepLinkNavEvent(Module(url = navItemData.view))?.apply {
                    navigationActivityType = NavigationActivityType.MAIN
                }
            if (event == null) {
                event = TeaserRowNavigator.createMoreNavEvent(teaserRow.itemType, navItemData)
            }

            event?.let {
                teaserRowData.commonItemsInterface?.onNavigate(it)
            }
        }
    }

    private fun createFeedItem(
        feedItem: FeedDataItem,
        widthOfTeaserRollItem: Int,
        newsTeaserHeightRollItem: Int,
        commonRVItemsInterface: FeedItemActionListener?,
    ): RecyclerItem<*> =
        FeedItemFactory.create(feedItem, widthOfTeaserRollItem, newsTeaserHeightRollItem,
            commonRVItemsInterface)

    /**
     * The width comes from the caller, but the height is always personTeaserHeight; taps forward
     * the item's navigation event to the listener.
     */
    private fun createPersonItem(
        personItem: Person, widthOfTeaserRollItem: Int,
        commonRVItemsInterface: FeedItemActionListener?,
    ): RecyclerItem<*> = PersonTeaserItem(personItem, widthOfTeaserRollItem, personTeaserHeight) {
        commonRVItemsInterface?.onNavigate(it)
    }
}
