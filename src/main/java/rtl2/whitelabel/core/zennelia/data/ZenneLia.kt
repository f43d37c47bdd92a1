/*
 * Gson model of an interactive poll item, giving its closing date, poll type and questions, and
 * serving as an InteractiveItemOpening.
 */
package rtl2.whitelabel.core.zennelia.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.feed.data.DateString
import rtl2.whitelabel.core.feed.data.innernewsitem.Poll
import rtl2.whitelabel.core.interactive.InteractiveItemOpening

@Keep
data class ZenneLia(
    @SerializedName("open_until")
    val openUntil: DateString? = null,
    @SerializedName("type")
    val type: Poll.PollTypes? = null,
    @SerializedName("data")
    val data: List<ZenneLiaData>? = null
) : InteractiveItemOpening {

    /**
     * The open_until date string is reported as the opening time, and it is null when that key is
     * absent.
     */
    override val openingTime: String?
        get() = openUntil?.date
}
