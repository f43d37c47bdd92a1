/*
 * Paging links; previous is typed Any, so it keeps its raw JSON shape.
 */
package rtl2.whitelabel.core.feed.data.innermeta.innerpagination

import androidx.annotation.Keep

@Keep
class Links {
    var next: String? = null
    var previous: Any? = null
}
