/*
 * Compares the newest feed id fetched in the background with the one shown; Int.MIN_VALUE means
 * unset and counts as fresh.
 */
package rtl2.whitelabel.core.updates

class FeedFreshnessModel {
    var freshnessManagerLatestId = Int.MIN_VALUE
    var feedViewLatestId = Int.MIN_VALUE

    var feedModuleId: String? = null

    fun isDataFresh(): Boolean {
        if (freshnessManagerLatestId != Int.MIN_VALUE &&
            feedViewLatestId != Int.MIN_VALUE
        ) {
            return feedViewLatestId == freshnessManagerLatestId
        }
        return true
    }
}
