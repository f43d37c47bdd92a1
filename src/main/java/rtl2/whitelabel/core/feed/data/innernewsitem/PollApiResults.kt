/*
 * Poll result response; Poll.mergeResults copies its options by id.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

class PollApiResults {
    var feedItemId: Int = 0
    var options: List<PollResult>? = null
}
