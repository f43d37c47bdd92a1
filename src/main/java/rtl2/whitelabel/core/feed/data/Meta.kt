/*
 * Carries the pagination block of a feed response, which is null when the JSON omits it.
 */
package rtl2.whitelabel.core.feed.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.feed.data.innermeta.Pagination

@Keep
class Meta {
    @SerializedName("pagination")
    var pagination: Pagination? = null
}
