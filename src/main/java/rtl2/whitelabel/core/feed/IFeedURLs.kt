package rtl2.whitelabel.core.feed

/** put in before init
 * @see [IFeedRepository.initFeed]
 */
interface IFeedURLs {
    /**
     * All three may be null and stay writable after creation.
     */
    var feedFilterUrl : String?
    var feedFilterSpecificUrl : String?
    var feedUrl : String?
}
