/*
 * Posts a top/flop answer with no token and reads it back from the local database, whatever the
 * post returned.
 */
package rtl2.whitelabel.core.topFlop

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.topFlop.data.TopFlopAnswer
import rtl2.whitelabel.core.topFlop.data.TopFlopType
import rtl2.whitelabel.core.topFlop.db.TopFlopDB

/** A top/flop answer is stored locally before it is posted, so a failed post keeps it. */
@RunWith(RobolectricTestRunner::class)
class TopFlopRepositoryTest {

    @Test
    fun theAnswerIsStoredWhateverThePostGives() {
        AppHost.boot()
        // Posting and the database read run on the IO dispatcher, off the main thread.
        val stored = runBlocking(Dispatchers.IO) {
            TopFlopRepository.postTopFlopAnswer(null, TopFlopAnswer(feedItemId = 9901, optionId = 3, topOrFlop = TopFlopType.FLOP))
            TopFlopDB.INSTANCE.topFlopDao().getTopFopById(9901).blockingGet()
        }
        // The stored userResponse is the ordinal of the chosen type; single fails if option 3 is
        // missing or stored twice.
        assertEquals(TopFlopType.FLOP.ordinal, stored.options!!.single { it.optionId == 3 }.userResponse)
    }
}
