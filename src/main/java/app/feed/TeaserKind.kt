package app.feed

import rtl2.whitelabel.core.start.data.FeedTeaserRow

/**
 * Kind of a horizontal teaser roll; HorizontalListItem picks its layout by it.
 */
enum class TeaserKind {
    FEED,
    PODCAST,
    ACTOR,
    VIDEO;

    companion object {
        fun fromItemType(itemType: FeedTeaserRow.TeaserType): TeaserKind = when (itemType) {
            FeedTeaserRow.TeaserType.FEED -> FEED
            FeedTeaserRow.TeaserType.PERSON -> ACTOR
            FeedTeaserRow.TeaserType.VIDEO -> VIDEO
        }
    }
}
