/*
 * Pairs a nullable feed type slug with a nullable name.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

import rtl2.whitelabel.core.feed.data.FeedType

@Keep
class Type (
        var slug: FeedType?,
        val name: String?
)
