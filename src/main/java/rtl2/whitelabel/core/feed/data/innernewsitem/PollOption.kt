/*
 * One poll choice; its id keys the matching PollResult.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

@Keep
data class PollOption(var id: Int = 0, var text: String? = null, var image: String? = null)
