/*
 * Holds the decoded score list reply: top users, the caller's own entry, per-round team scores and
 * band scoring.
 */
package rtl2.whitelabel.core.scoring.data

import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.teams.data.BandsScoring
import rtl2.whitelabel.core.teams.data.Round

data class GetUserScoresResponse(
        var topUsers: List<UserScore>? = null,
        var me: UserScore? = null,

        @SerializedName("teamscore")
        var teamScores: List<Round>? = null,

        var bandsScoring: BandsScoring? = null
)
