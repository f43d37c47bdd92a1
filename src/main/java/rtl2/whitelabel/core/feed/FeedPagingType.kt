/*
 * Picks which of `FeedPagingRepository`'s paging models a call uses: the main feed or the filtered
 * feed.
 */
package rtl2.whitelabel.core.feed

enum class FeedPagingType {
    FEED,
    FILTER,
}
