/*
 * One user's entry in a score list: id, name, position, score and avatar.
 */
package rtl2.whitelabel.core.scoring.data

data class UserScore(
        var uid: String? = null,
        var username: String? = null,
        var position: Int = 0,
        var score: Int = 0,
        var avatar: String? = null
)
