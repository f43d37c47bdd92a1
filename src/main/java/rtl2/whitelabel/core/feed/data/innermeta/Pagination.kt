/*
 * Holds paging metadata read from JSON. Gson maps the snake_case keys onto these nullable fields,
 * and @Keep stops shrinking from removing them.
 */
package rtl2.whitelabel.core.feed.data.innermeta

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.feed.data.innermeta.innerpagination.Links

@Keep
class Pagination {
    var count: Int? = null
    var total: Int? = null
    @SerializedName("per_page")
    var perPage: Int? = null
    @SerializedName("current_page")
    var currentPage: Int? = null
    @SerializedName("total_pages")
    var totalPages: Int? = null
    /**
     * Stays null when the response carries no links object.
     */
    var links: Links? = null
}
