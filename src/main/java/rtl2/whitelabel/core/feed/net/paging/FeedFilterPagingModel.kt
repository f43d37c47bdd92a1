/*
 * Feed pager that passes its filter string on as the feed slug.
 */
package rtl2.whitelabel.core.feed.net.paging

class FeedFilterPagingModel(val filter: String) : FeedPagingModel(filter)
