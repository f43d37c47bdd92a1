/*
 * Holds Gson-read emoji reaction settings: an enabled flag, a general emoji list and per-team
 * lists. Reading emojis prefers the list of the team whose id equals Cache.selectedTeamId and
 * falls back to the general list.
 */
package rtl2.whitelabel.core.feed.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import rtl2.whitelabel.core.Cache
import rtl2.whitelabel.core.utils.ifIsNotEmptyOrNullThen

@Keep
class EmojiReactionsModel {

    @SerializedName("enabled")
    var isEnabled = false
    var teams: List<TeamEmojis>? = null

    // Emojis of the selected team take precedence over the general ones
    val emojis: List<EmojisModel>? = null
        get() {
            // Stays empty unless a matching team has a non-empty list, and an empty list selects
            // the fallback below.
            var selectedEmojis: List<EmojisModel> = emptyList()
            teams.ifIsNotEmptyOrNullThen {
                // Only the first team with a matching id counts, and a missing id never matches a
                // non-null selected id.
                val teamEmojis = teams?.firstOrNull { it.id == Cache.selectedTeamId }?.emojis
                if (!teamEmojis.isNullOrEmpty()) {
                    selectedEmojis = teamEmojis
                }
            }

            return if (selectedEmojis.isEmpty()) {
                // The backing value is null unless something stores a list there.
                field
            } else {
                selectedEmojis
            }
        }

    @Keep
    inner class TeamEmojis {
        var id: Int? = null
        var emojis: List<EmojisModel>? = null
    }

    @Keep
    inner class EmojisModel {
        var id = 0
        var imageUrl: String? = null
    }
}
