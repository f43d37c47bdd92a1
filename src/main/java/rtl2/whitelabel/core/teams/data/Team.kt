/*
 * Describes a team by name, numeric id, image URL and push topic.
 */
package rtl2.whitelabel.core.teams.data

import androidx.annotation.Keep

@Keep
data class Team constructor (
    val name: String? = null,
    val id: Int? = null,
    val imageUrl: String? = null,
    val pushTopic: String? = null
) {
    companion object {
        /**
         * Id value used when no team is selected.
         */
        const val NO_TEAM_SELECTED = -1
    }
}
