/*
 * Bundles a poll with an optional title, its navigation buttons and, once answered, its result.
 */
package news.zennelia

import rtl2.whitelabel.core.feed.data.innernewsitem.Poll
import rtl2.whitelabel.core.feed.data.innernewsitem.PollResult

data class ZenneLiaWrapper(
        val title: String? = null,
        val poll: Poll,
        val buttons: ZenneLiaButtonsData,
        var answeredResult: PollResult? = null
)
