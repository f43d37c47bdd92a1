/*
 * Holds a scoring payload of optional rounds, teams, a time string and description.
 */
package rtl2.whitelabel.core.teams.data

import androidx.annotation.Keep

@Keep
data class BandsScoring(
    val roundsList: List<Round>? = null,
    val teams: List<Team>? = null,
    val time: String? = null,
    val description: String? = null
)
