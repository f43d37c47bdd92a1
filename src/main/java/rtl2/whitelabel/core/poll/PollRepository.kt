/*
 * Reads and writes poll history records by poll id, running each DAO call on the IO dispatcher so
 * callers can stay on the main thread.
 */
package rtl2.whitelabel.core.poll

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rtl2.whitelabel.core.poll.db.PollHistoryDB
import rtl2.whitelabel.core.poll.db.PollHistoryDao
import rtl2.whitelabel.core.poll.db.PollHistoryModel

internal object PollRepository {

    /**
     * Resolved on first use, so the database instance is not touched until a poll history call
     * happens.
     */
    private val dao: PollHistoryDao by lazy { PollHistoryDB.INSTANCE.pollHistoryDao() }

    /**
     * Nullable result; callers must handle a poll id with no stored record.
     */
    suspend fun getHistoryModel(pollId: Int) : PollHistoryModel? = withContext(Dispatchers.IO) { dao.getHistoryModelByPollId(pollId) }

    suspend fun insertHistoryModel(historyModel: PollHistoryModel): Long = withContext(
            Dispatchers.IO
    ) { dao.insert(historyModel) }

}
