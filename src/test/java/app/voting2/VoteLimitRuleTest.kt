/*
 * Loads the voting from the backend through VotingRepository, then drives VotingViewModel's vote
 * counter and getAvailableVoting directly. The counter is checked against a limit of two: one
 * chosen option leaves votes, two use them up, and removing one frees a vote again. An expired
 * copy of the voting is then offered alongside the live one and on its own.
 */
package app.voting2

import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.voting.VotingRepository
import rtl2.whitelabel.core.voting.data.VotingModel

/** Rules with branches: the local vote counter against the limit per voting, and an expired voting. */
@RunWith(RobolectricTestRunner::class)
class VoteLimitRuleTest {

    /**
     * A UTC time min minutes from now, in the form given to startDate and endDate below; at(-120)
     * is two hours ago.
     */
    private fun at(min: Int) = DateTime.now(DateTimeZone.UTC).plusMinutes(min).toString("yyyy-MM-dd HH:mm:ss")

    @Test
    fun votesRunOutAtTheLimitAndAnExpiredVotingIsNotOffered() {
        AppHost.startToMain()
        assertTrue(runBlocking { VotingRepository.loadVotingOrRestartAppSuspend(null) } is SuccessResponse)
        val vm = VotingViewModel()
        val voting = VotingRepository.votingModelBehaviorSubject.value!!
        val (anna, ben) = voting.options!!
        assertEquals(2, vm.getNumberOfVotes())
        assertTrue(vm.areVotesAvailable())
        vm.addVotingOption(anna)
        assertTrue(vm.areVotesAvailable())
        vm.addVotingOption(ben)
        assertFalse(vm.areVotesAvailable())
        vm.removeVotingOption(ben)
        assertTrue(vm.areVotesAvailable())

        // It started two hours ago and ended one hour ago, so it lies wholly in the past. With the
        // live voting also in the list, the result must be the live one. Offered on its own, it
        // must give null.
        val expired = VotingModel().apply { id = 9; startDate = at(-120); endDate = at(-60); options = voting.options; team = 0 }
        assertEquals(voting, VotingRepository.getAvailableVoting(mutableListOf(expired, voting))?.result)
        assertNull(VotingRepository.getAvailableVoting(mutableListOf(expired)))
    }
}
