/*
 * Turns feed data into recycler rows for the feed screen. buildFeedItems walks a list of feed
 * entries, records the positions of ad placeholders in the shared adPositions list instead of
 * adding rows for them, and hands every other entry to FeedItemBuilder along with a per-entry copy
 * of the builder settings. createItem picks a row type from the entry's feedType. Social and
 * image-link rows send their clicks to dispatchModelClick, which first records two tracking events
 * and then maps the clicked item to a NavigationEvent for the listener. buildEpgItems puts
 * together a separate block made of the EPG teaser, the subscription banner and an optional
 * segment control.
 */
package app.feed

import analytics.TrackingManager

import app.ext.getDimension as getDimension2
import app.ext.screenWidth
import app.ext.getString as getString2
import app.ext.toHtmlText

import app.feed.type.FeedTypeLabels

import app.feed3.FeedItemData
import app.feed3.TopFlopFeedItem

import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.navigation.NavigationStack

import app.tracking.ContentEvent
import app.tracking.TeaserTrackEvent

import app.util.Logger

import de.rtl2apps.loveisland.R

import feed.FeedItemBuilder

import rtl2.whitelabel.common.recyclerv2.RecyclerItem as BaseRecyclerItem
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.MarginSpaceRvItem
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.config.configinnerclasses.SegmentControlData
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.feed.data.innernewsitem.Type
import rtl2.whitelabel.core.feed.data.innernewsitem.Video
import rtl2.whitelabel.core.interactive.actions.ModelIdentifier

import java.util.Locale

object FeedItemFactory {

    /**
     * Shared state on the singleton: each buildFeedItems call clears it and refills it, so it only
     * describes the most recent build. Its positions are indices into the list that build
     * returned.
     */
    val adPositions = ArrayList<AdPosition>()

    /**
     * Builds the generic content row. The type label is a localized type name, or null when no
     * label is mapped. The body text comes from resolveItemText and is converted to HTML.
     * createItem passes showPlayVideoButton as true only for VIDEO entries.
     */
    private fun createFeedItem(dataBuilder: RvItemBuilder<FeedDataItem>, showPlayVideoButton: Boolean): BaseRecyclerItem<*> {
        val itemData = dataBuilder.data
        val slugLabelRes: String? = resolveItemTypeLabel(itemData.type)
        Logger.logDebug("GENERATING FEED ITEM: $slugLabelRes ${itemData.type}")
        return GenericFeedItem(GenericFeedItem.FeedGenericData(
            type = slugLabelRes,
            title = itemData.title,
            htmlText = resolveItemText(itemData).toHtmlText(),
            imageUrl = itemData.image,
            isOpened = itemData.isOpened(),
            emojiReactionsModel = dataBuilder.emojiReactionsModel,
            feedDataItem = itemData,
            showPlayIcon = showPlayVideoButton
        ), dataBuilder.commonItemsInterface)
    }

    private fun createWidthAwareItem(dataBuilder: RvItemBuilder<FeedDataItem>): FeedItemData {
        // The height is the screen width minus both side margins, scaled to a 16:9 frame; toInt
        // truncates the result. Example: a width of 1080 and a margin of 16 give (1080 - 32) *
        // 1080 / 1920 = 589.5, which becomes 589. The lazy value is read straight away below, so
        // it is computed once per call.
        val widthLazy = lazy { ((screenWidth - getDimension2(R.dimen.feed_item_side_margin) * 2) * 1080f / 1920f).toInt() }
        return FeedItemData(
            feedDataItem = dataBuilder.data,
            emojiReactionsModel = dataBuilder.emojiReactionsModel,
            itemHeight = widthLazy.value,
            actionListener = dataBuilder.commonItemsInterface
        )
    }

    /**
     * Used by createItem for non-social entries when the boxed layout is turned off.
     */
    private fun createPlainItem(dataBuilder: RvItemBuilder<FeedDataItem>): BaseRecyclerItem<*> {
        val dataItem = dataBuilder.data
        return StartNewsItem(
            data = StartNewsItem.NewsData(
                title = dataItem.title,
                text = resolveItemText(dataItem).toHtmlText(),
                imageUrl = dataItem.image,
                feedDataItem = dataItem,
                emojiReactionsModel = dataBuilder.emojiReactionsModel
            ),
            interactionListener = dataBuilder.commonItemsInterface
        )
    }

    private fun createPodcastItem(dataBuilder: RvItemBuilder<FeedDataItem>): BaseRecyclerItem<*> {
        return PodcastFeedItem(
            item = PodcastItemData(
                feedDataItem = dataBuilder.data,
                emojiReactionsModel = dataBuilder.emojiReactionsModel
            ),
            commonRVItemsInterface = dataBuilder.commonItemsInterface
        )
    }

    /**
     * Describes the screen currently shown: the main activity with the current fragment type from
     * NavigationStack, falling back to FEED_PAGE when there is none, plus the current payload. It
     * is built anew on every call.
     */
    private fun buildNavigationTarget() = NavigationEvent(
        NavigationActivityType.MAIN,
        NavigationStack.currentType ?: NavigationFragmentType.FEED_PAGE,
        NavigationStack.currentPayload
    )

    /**
     * Articles take their text from articleText.text1, which gives null when articleText is
     * missing. Every other type, including a null type, uses the plain text field.
     */
    private fun resolveItemText(feedDataItem: FeedDataItem): String? {
        val type = feedDataItem.type
        return if (type?.slug == FeedType.ARTICLE) feedDataItem.articleText?.text1 else feedDataItem.text
    }

    /**
     * A label id of 0 is treated as "no label" and gives null; any other id is resolved to its
     * string.
     */
    private fun resolveItemTypeLabel(type: Type?): String? {
        val label = FeedTypeLabels.getLabelRes(type?.slug)
        return if (label != 0) getString2(label) else null
    }

    /**
     * Output order is a 15 spacer, the EPG teaser, then the subscription banner. A second 15
     * spacer and the segment control follow only when segmentedControl is non-null and reports
     * showSegmentedControl, so the list has either 3 or 5 rows.
     */
    fun buildEpgItems(
        epgItemData: EpgItemData,
        segmentedControl: SegmentControlData?,
        navigationListener: ((NavigationEvent) -> Unit)?
    ): List<BaseRecyclerItem<*>> {
        val result = mutableListOf<BaseRecyclerItem<*>>()
        result.add(ColorSpaceRvItem(15))
        result.add(createEpgItem(epgData = epgItemData, navigationListener = navigationListener))
        result.add(SubscriptionBannerItem(displaySubscriptionBanner = epgItemData.epgData.displaySubscriptionBanner))
        if (segmentedControl?.showSegmentedControl() == true) {
            result.add(ColorSpaceRvItem(15))
            result.add(createSegmentControlItem(segmentControlData = segmentedControl, navListener = navigationListener))
        }
        return result
    }

    fun buildFeedItems(rvItemsDataBuilder: RvItemBuilder<List<FeedDataItem>>): ArrayList<BaseRecyclerItem<*>> {
        val rvItems = ArrayList<BaseRecyclerItem<*>>()
        // Clearing first keeps positions from an earlier build from mixing with this one.
        adPositions.clear()
        rvItems.add(ColorSpaceRvItem(5))
        val feedList = rvItemsDataBuilder.data
        feedList.forEach { feedItem ->
            if (feedItem.feedType == FeedType.AD_PLACEHOLDER) {
                // The position is the current list size, which is the index the next real row will
                // take, since placeholders add no row. Example: spacer, A, placeholder, B gives
                // the placeholder position 2, and B also lands at index 2. Consecutive
                // placeholders share one index.
                val adPosition = AdPosition.parsePosition(feedItem, rvItems.size)
                adPositions.add(adPosition)
            } else {
                // copyWithData gives each entry its own builder that carries the list builder's
                // settings, so the list builder itself is left unchanged.
                val generatedFeedItem = FeedItemBuilder.buildFeedItem(rvItemsDataBuilder.copyWithData(feedItem))
                rvItems.add(generatedFeedItem)
            }
        }
        return rvItems
    }

    fun createItem(dataBuilder: RvItemBuilder<FeedDataItem>): BaseRecyclerItem<*> {
        val itemData = dataBuilder.data
        val resultItem: BaseRecyclerItem<*>
        // Forwards navigation to the builder's listener; it does nothing when that listener is
        // null.
        fun performItemNavigation(navigationEvent: NavigationEvent) {
            dataBuilder.commonItemsInterface?.onNavigate(navigationEvent)
        }

        // Only an explicit false gives the plain row; null or true falls through to the type
        // switch. Social items always fall through, whatever the layout flag says.
        if (dataBuilder.booleanLayout == false && !itemData.isSocialItem()) {
            return createPlainItem(dataBuilder)
        } else {
            // Only VIDEO entries get the play icon; every other type in the generic branch gets
            // false.
            val videoButton = itemData.feedType == FeedType.VIDEO
            // resultItem is a val assigned in every branch, so a new FeedType constant needs a
            // branch here before this compiles.
            when (itemData.feedType) {
                FeedType.FB_POST,
                FeedType.FB_PHOTO -> {
                    resultItem = createFacebookItem(itemData, false, ::performItemNavigation)
                }
                FeedType.FB_VIDEO -> {
                    resultItem = createFacebookItem(itemData, true, ::performItemNavigation)
                }
                FeedType.INSTAGRAM_POST -> {
                    resultItem = createInstagramItem(itemData, false, ::performItemNavigation)
                }
                FeedType.INSTAGRAM_VIDEO -> {
                    resultItem = createInstagramItem(itemData, true, ::performItemNavigation)
                }
                FeedType.TWITTER_POST -> {
                    resultItem = createTwitterItem(feedDataItem = itemData, isVideo = false, navigationListener = ::performItemNavigation)
                }
                FeedType.TWITTER_VIDEO -> {
                    resultItem = createTwitterItem(feedDataItem = itemData, isVideo = true, navigationListener = ::performItemNavigation)
                }
                FeedType.TOP_FLOP -> resultItem = createTopFlopItem(itemData, dataBuilder)
                FeedType.QUIZ,
                FeedType.SWIPER,
                FeedType.SWING_O_METER,
                FeedType.POLL,
                FeedType.POWER_QUIZ,
                FeedType.ARTICLE,
                FeedType.TEXT,
                FeedType.GALLERY,
                FeedType.VIDEO,
                FeedType.RANKING,
                FeedType.POWER_POLL,
                FeedType.NEWS,
                FeedType.DEFAULT -> resultItem = createFeedItem(dataBuilder, videoButton)
                // A placeholder that reaches this point becomes a spacer with zero margin rather
                // than a content row.
                FeedType.AD_PLACEHOLDER -> resultItem = MarginSpaceRvItem(0)
                FeedType.PODCAST -> resultItem = createPodcastItem(dataBuilder)
                FeedType.IMAGE_LINK -> resultItem = createImageLinkItem(itemData, ::performItemNavigation)
            }
        }
        return resultItem
    }

    /**
     * A null model gives null. Otherwise the model is expected to be a FeedDataItem. The click is
     * tracked before mapping, so tracking happens even when the mapper returns null.
     */
    fun resolveClickedNavigation(clickedDataItem: ModelIdentifier?): NavigationEvent? {
        if (clickedDataItem == null) return null
        val data = clickedDataItem as FeedDataItem
        trackItemClick(data)
        return FeedItemMapper.mapFeedDataItem(data)
    }

    /**
     * Sends two events per click: a teaser event with the id, date, time and originating screen,
     * and a content event. In both, the title falls back to linkUri and then to an empty string,
     * and a null teaser-row flag counts as false. A null item sends nothing.
     */
    fun trackItemClick(clickedDataItem: FeedDataItem?) {
        if (clickedDataItem != null) {
            TrackingManager.onTrackEvent(
                    TeaserTrackEvent(
                            contentType = clickedDataItem.contentTypeForTracking,
                            title = clickedDataItem.title ?: clickedDataItem.linkUri ?: "",
                            itemId = clickedDataItem.itemStringId,
                            accountName = clickedDataItem.accountName,
                            date = clickedDataItem.dateTimePair.first,
                            time = clickedDataItem.dateTimePair.second,
                            topic = clickedDataItem.paramTopic,
                            navigationEvent = buildNavigationTarget(),
                            isFromTeaserRow = clickedDataItem.isNavigationFromTeaserRow ?: false))

            TrackingManager.onTrackEvent(
                    ContentEvent(
                            contentType = clickedDataItem.contentTypeForTracking.lowercase(Locale.getDefault()),
                            title = clickedDataItem.title ?: clickedDataItem.linkUri ?: "",
                            contentTopic = clickedDataItem.paramTopic,
                            accountName = clickedDataItem.accountName,
                            isFromTeaserRow = clickedDataItem.isNavigationFromTeaserRow ?: false))

        }
    }

    /**
     * Tracking always runs inside resolveClickedNavigation. The listener is called only when the
     * mapping produced an event and a listener was supplied.
     */
    private fun dispatchModelClick(model: ModelIdentifier?, navigationListener: ((NavigationEvent) -> Unit)?) {
        val navigationEvent = resolveClickedNavigation(model)
        if (navigationEvent != null && navigationListener != null) {
            navigationListener.invoke(navigationEvent)
        }
    }

    private fun createEpgItem(epgData: EpgItemData, navigationListener: ((NavigationEvent) -> Unit)?): BaseRecyclerItem<*> {
        return EpgTeaserItem(epgItemData = epgData, navigationEventListener = navigationListener)
    }

    /**
     * Facebook, Instagram and Twitter rows share the same SocialData shape and the same click
     * path; only the row class and the isVideo flag differ.
     */
    private fun createFacebookItem(feedDataItem: FeedDataItem, isVideo: Boolean, navigationListener: ((NavigationEvent) -> Unit)?): BaseRecyclerItem<*> {
        return FacebookSocialFeedItem(data = createPostItemData(feedDataItem = feedDataItem, isVideo = isVideo)) { clickedItem ->
            dispatchModelClick(clickedItem, navigationListener)
        }
    }

    private fun createImageLinkItem(feedDataItem: FeedDataItem, navigationListener: ((NavigationEvent) -> Unit)?): BaseRecyclerItem<*> {
        // The navigation target passed to the link row is captured when the row is created, not
        // when it is clicked.
        return FeedLinkItem(feedDataItem, buildNavigationTarget()) { clickedItem ->
            dispatchModelClick(clickedItem, navigationListener)
        }
    }

    private fun createInstagramItem(feedDataItem: FeedDataItem, isVideo: Boolean, navigationListener: ((NavigationEvent) -> Unit)?): BaseRecyclerItem<*> {
        return InstagramFeedItem(data = createPostItemData(feedDataItem = feedDataItem, isVideo = isVideo)) { clickedItem ->
            dispatchModelClick(clickedItem, navigationListener)
        }
    }

    private fun createSegmentControlItem(segmentControlData: SegmentControlData, navListener: ((NavigationEvent) -> Unit)?): BaseRecyclerItem<*> {
        return SegmentControlItem(data = segmentControlData, navigationListener = navListener)
    }

    private fun createPostItemData(feedDataItem: FeedDataItem, isVideo: Boolean): SocialFeedItem.SocialData {
        return SocialFeedItem.SocialData(item = feedDataItem, isVideo = isVideo)
    }

    private fun createTopFlopItem(feedDataItem: FeedDataItem, dataBuilder: RvItemBuilder<FeedDataItem>): BaseRecyclerItem<*> {
        // Top-flop rows wrap the width-aware data, so their height comes from the 16:9 calculation
        // in createWidthAwareItem.
        return TopFlopFeedItem(createWidthAwareItem(dataBuilder.copyWithData(data = feedDataItem)))
    }

    private fun createTwitterItem(feedDataItem: FeedDataItem, isVideo: Boolean, navigationListener: ((NavigationEvent) -> Unit)?): BaseRecyclerItem<*> {
        return TwitterFeedItem(data = createPostItemData(feedDataItem = feedDataItem, isVideo = isVideo)) { clickedItem ->
            dispatchModelClick(clickedItem, navigationListener)
        }
    }

    /**
     * Delegates to FeedItemMapper without any tracking, unlike resolveClickedNavigation.
     */
    fun resolveVideoNavigation(video: Video?): NavigationEvent? {
        return FeedItemMapper.mapVideo(video)
    }

}
