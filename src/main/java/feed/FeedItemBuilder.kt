/*
 * Turns a feed data builder into a recycler item, choosing the factory by the configured brand
 * type. One brand builds item data through NewsItemFactory using the builder's item height, then
 * the item from a builder copy carrying that data; the other goes straight to FeedItemFactory.
 */
package feed

import app.feed.FeedItemFactory
import app.feed.RvItemBuilder
import app.feed.copyWithData
import app.feed.news.NewsItemFactory
import buttons.ButtonKind
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig

object FeedItemBuilder {
    fun buildFeedItem(dataBuilder: RvItemBuilder<FeedDataItem>): RecyclerItem<*> {
        return when (featuresConfig.brandType) {
            ButtonKind.LOVE_ISLAND -> {
                val sf = NewsItemFactory
                val itemData =
                    sf.createItemData(dataBuilder, null, dataBuilder.itemHeight)
                sf.createRecyclerItem(dataBuilder.copyWithData(itemData))
            }

            ButtonKind.BTN_K50 -> FeedItemFactory.createItem(dataBuilder)
        }
    }
}
