/*
 * Declares the suspending calls for loading a voting, reading its status and posting single,
 * paired or bonus votes, each wrapped in a GenericResponse.
 */
package rtl2.whitelabel.core.voting

import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.voting.data.Votes
import rtl2.whitelabel.core.voting.data.VotesPairsBody
import rtl2.whitelabel.core.voting.data.VotingModel

interface IVotingRepository {

    /**
     * The only call whose response is declared non-null; the others may return null.
     */
    suspend fun loadVotingOrRestartAppSuspend(restartActivityClass: Class<*>?): GenericResponse<VotingModel>

    suspend fun getVoteStatusSuspended(): GenericResponse<VotingModel>?

    suspend fun postVotesSuspended(option: Votes): GenericResponse<Boolean>?

    suspend fun postPairedVotesSuspended(pairsBody: VotesPairsBody): GenericResponse<Boolean>?

    suspend fun postBonusVote(votingHash: String): GenericResponse<VotingModel>?
}
