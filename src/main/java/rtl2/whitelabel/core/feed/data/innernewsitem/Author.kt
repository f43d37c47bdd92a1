/*
 * Nullable author profile fields; every field has a default, so missing keys leave it null.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

@Keep
data class Author(
    var id: Int? = null,
    var position: Int? = null,
    var name: String? = null,
    var slug: String? = null,
    var image: String? = null,
    var headline: String? = null,
    var text: String? = null
)
