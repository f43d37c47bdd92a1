/*
 * Holds the input for one news page: its feed entries, EPG data, an optional person and a height.
 */
package app.feed.news

import app.feed.EpgItemData
import rtl2.whitelabel.core.feed.data.FeedDataItem
import rtl2.whitelabel.core.feed.data.innernewsitem.Person

data class NewsPageData(
    val newsItems: List<FeedDataItem>,
    val epgItemData: EpgItemData,
    val person: Person?,
    val itemHeight: Int = 0
)
