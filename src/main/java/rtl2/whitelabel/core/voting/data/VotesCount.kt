/*
 * Tracks the remaining votes against an initial allowance, the number of voting rounds and whether
 * ads were shown. Votes count as available only while both the remaining count and the round count
 * are positive.
 */
package rtl2.whitelabel.core.voting.data

class VotesCount {
    private var votesCount = 0
    private var initialVotingCount = 0
    private var votingRounds = 0
    private var adsShown = false

    /**
     * Sets both the allowance and the remaining count, while resetVotingCount changes only the
     * remaining count.
     */
    fun setVotingCount(votingCount: Int) {
        initialVotingCount = votingCount
        votesCount = votingCount
    }

    /**
     * For example, 3 votes with 0 rounds gives false until increaseRound or setVotingRounds raises
     * the rounds.
     */
    fun areVotesAvailable() = votesCount > 0 && votingRounds > 0

    fun getInitialVotingCount() = initialVotingCount

    fun getVotesCount() = votesCount

    fun increaseRound() {
        votingRounds += 1
    }

    fun decreaseVotingCount() {
        votesCount -= 1
    }

    fun increaseVotingCount() {
        votesCount += 1
    }

    fun wasAdsShown() = adsShown

    fun setAdsShown(adsShown: Boolean) {
        this.adsShown = adsShown
    }

    fun setVotingRounds(rounds: Int) {
        votingRounds = rounds
    }

    fun resetVotingCount(numberOfVotes: Int) {
        votesCount = numberOfVotes
    }
}
