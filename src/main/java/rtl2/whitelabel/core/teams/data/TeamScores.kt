/*
 * Holds two nullable team scores, mapped by Gson from the JSON keys "1" and "2".
 */
package rtl2.whitelabel.core.teams.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TeamScores(
    @SerializedName("1") val team1Score: Int? = null,
    @SerializedName("2") val team2Score: Int? = null
)
