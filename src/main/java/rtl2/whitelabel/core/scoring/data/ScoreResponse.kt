/*
 * Reply to a score post: a success flag and a points value.
 */
package rtl2.whitelabel.core.scoring.data

data class ScoreResponse(
        var success: Boolean? = false,
        var points: Int? = 0
)
