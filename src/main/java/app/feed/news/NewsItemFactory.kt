/*
 * Turns a news page's data into the ordered list of recycler items: EPG items first, then one item
 * per news entry, with spacers and a section header after each pinned entry. buildItems wraps each
 * FeedDataItem into FeedItemData through createItemData, and createRecyclerItem then picks the
 * item class from the entry's feed type. Ad placeholders are not added as items; their positions
 * go into the shared adPositions list, which each buildItems call clears and refills.
 */
package app.feed.news

import de.rtl2apps.loveisland.R
import app.ext.getString
import app.feed.FeedItemFactory
import app.feed.RvItemBuilder
import app.feed.copyWithData
import app.feed3.FeedItemData
import app.feed3.FeedTypeNewsItem
import app.feed3.NewsFeedItem
import app.feed3.PodcastNewsItem
import app.feed3.SectionItem
import app.feed3.SocialMediaNewsItem
import app.feed3.TopFlopFeedItem
import rtl2.whitelabel.common.recyclerv2.ColorSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.MarginSpaceRvItem
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.FeedType
import rtl2.whitelabel.core.feed.data.innernewsitem.Person

object NewsItemFactory {
    /**
     * Held on the singleton, so all callers share it; it holds only the placeholders of the most
     * recent buildItems call, and it is empty before the first call.
     */
    val adPositions = mutableListOf<AdPosition>()

    /**
     * Destructures the builder by position into data, emojiReactions and commonItemsInterface,
     * then adds the person and height to build the FeedItemData.
     */
    fun createItemData(dataBuilder: RvItemBuilder<FeedDataItem>, person: Person?, itemHeight: Int): FeedItemData {
        val (data, emojiReactions, commonItemsInterface) = dataBuilder
        return FeedItemData(
            data,
            emojiReactions,
            person,
            itemHeight,
            commonItemsInterface
        )
    }

    fun createRecyclerItem(dataBuilder: RvItemBuilder<FeedItemData>): RecyclerItem<*> {
        val (data) = dataBuilder
        // Writes the builder's height into the FeedItemData object before the item is built, so
        // the created item sees the height of the builder passed here.
        data.itemHeight = dataBuilder.itemHeight
        // The when has no else branch, so every FeedType needs a case and a new type fails to
        // compile until one is added here.
        return when (data.feedDataItem.feedType) {
            FeedType.ARTICLE, FeedType.TEXT, FeedType.VIDEO, FeedType.GALLERY, FeedType.NEWS, FeedType.DEFAULT -> NewsFeedItem(data)
            FeedType.SWIPER, FeedType.SWING_O_METER, FeedType.POLL, FeedType.POWER_POLL, FeedType.RANKING, FeedType.QUIZ, FeedType.POWER_QUIZ -> FeedTypeNewsItem(data)
            // Image links skip FeedItemData and are built by FeedItemFactory from the raw
            // FeedDataItem.
            FeedType.IMAGE_LINK -> createImageLinkItem(dataBuilder.copyWithData(data.feedDataItem))
            FeedType.FB_POST, FeedType.FB_VIDEO, FeedType.FB_PHOTO, FeedType.INSTAGRAM_POST, FeedType.INSTAGRAM_VIDEO, FeedType.TWITTER_POST, FeedType.TWITTER_VIDEO -> SocialMediaNewsItem(data)
            // buildItems never reaches this case, because it diverts placeholders before calling
            // here.
            FeedType.AD_PLACEHOLDER -> MarginSpaceRvItem(0)
            FeedType.PODCAST -> PodcastNewsItem(data)
            FeedType.TOP_FLOP -> TopFlopFeedItem(data)
        }
    }

    fun buildItems(dataBuilder: RvItemBuilder<NewsPageData>): List<RecyclerItem<*>> {
        val epgItemData = dataBuilder.data.epgItemData
        val newsItems = dataBuilder.data.newsItems
        val person = dataBuilder.data.person
        val itemHeight = dataBuilder.itemHeight
        val segmentControl = dataBuilder.segmentControl

        val items = mutableListOf<RecyclerItem<*>>()
        // Cleared first so positions from a previously built page do not linger.
        adPositions.clear()
        items.addAll(FeedItemFactory.buildEpgItems(epgItemData, segmentControl) { event -> dataBuilder.commonItemsInterface?.onNavigate(event) })
        // Tracks the list index of each entry so ad placeholders know where they sit
        var position = items.size
        // Example: two EPG items and entries [A, ad, B] put A at index 2, record the ad at
        // position 3, and put B at index 3 of items while position reads 4, since a placeholder
        // counts a slot without adding one.
        newsItems.forEach { item ->
            if (item.feedType == FeedType.AD_PLACEHOLDER) {
                adPositions += AdPosition.parsePosition(item, position, "startseite")
                position++
            } else {
                val itemData = createItemData(dataBuilder.copyWithData(item), person, itemHeight)
                items.add(createRecyclerItem(dataBuilder.copyWithData(itemData)))
                position++
                if (item.isPinnedItem()) {
                    items.add(ColorSpaceRvItem(5))
                    items.add(SectionItem(getString(R.string.news_section_header)))
                    items.add(ColorSpaceRvItem(5))
                    position += 3
                }
            }
        }

        return items
    }

    private fun createImageLinkItem(dataBuilder: RvItemBuilder<FeedDataItem>): RecyclerItem<*> {
        return FeedItemFactory.createItem(dataBuilder)
    }
}
