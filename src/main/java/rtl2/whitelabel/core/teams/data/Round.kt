/*
 * Describes one round with a title, team scores, description and start and end date strings from
 * snake_case JSON keys.
 */
package rtl2.whitelabel.core.teams.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Round(
    val title: String? = null,
    val scores: TeamScores? = null,
    val description: String? = null,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    var isLastOne: Boolean? = null,
    var active: Boolean? = null
)
