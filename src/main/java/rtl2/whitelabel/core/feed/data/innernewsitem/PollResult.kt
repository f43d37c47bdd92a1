/*
 * Vote count (JSON key value), percent share and option id for one poll choice.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PollResult(@SerializedName("value") var votes: Int = 0, var percent: Float = 0f, var id: Int = 0)
