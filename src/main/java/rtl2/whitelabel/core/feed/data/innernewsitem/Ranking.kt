/*
 * Ranking item read from JSON; its open_until date supplies openingTime for
 * InteractiveItemOpening, while options and result sit in data.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.feed.data.DateString
import rtl2.whitelabel.core.interactive.InteractiveItemOpening

@Keep
data class Ranking(
    @SerializedName("open_until") val openUntil: DateString? = null,
    var data: RankingData? = null
) : InteractiveItemOpening {

    /**
     * Null whenever open_until is missing from the JSON.
     */
    override val openingTime: String?
        get() = openUntil?.date
}
