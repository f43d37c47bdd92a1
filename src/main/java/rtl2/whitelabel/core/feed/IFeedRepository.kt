/*
 * Declares the one setup call that hands feed URLs to the repository.
 */
package rtl2.whitelabel.core.feed

interface IFeedRepository {

    fun initFeed(feedURLs: IFeedURLs)

}
