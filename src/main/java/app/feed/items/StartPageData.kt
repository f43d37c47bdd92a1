/*
 * Groups what the start page shows: teaser rows, EPG data and an optional episode teaser.
 */
package app.feed.items

import app.feed.EpgItemData
import rtl2.whitelabel.core.episode.data.Episode
import rtl2.whitelabel.core.start.data.FeedTeaserRow

data class StartPageData(
    val teaserRows: List<FeedTeaserRow>,
    val epgData: EpgItemData,
    val episodeItem: Episode?,
    val hideEpisodeTeaser: Boolean?
)
