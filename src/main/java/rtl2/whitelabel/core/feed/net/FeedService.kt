/*
 * One shared feed service instance, so URLs set by init persist.
 */
package rtl2.whitelabel.core.feed.net

object FeedService : BaseFeedService()
