/*
 * Request body for paired votes, carrying pair strings, session, user id and an optional hash.
 */
package rtl2.whitelabel.core.voting.data

data class VotesPairsBody(
    val pairs: List<String>,
    val session: Long,
    val uid: String,
    val hash: String?
)
