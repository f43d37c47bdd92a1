/*
 * Holds a single vote submission: user id, session, chosen candidate ids and an optional hash.
 */
package rtl2.whitelabel.core.voting.data

class Votes(private val uid: String, val session: Long) {
    private var candidate: List<Long>? = null
    var hash: String? = null

    fun setCandidate(candidate: List<Long>) {
        this.candidate = candidate
    }
}
