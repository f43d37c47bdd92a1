/*
 * Links ZenneLia polls to both the local ZenneLia database and the remote ZenneLiaService. An
 * answer is stored locally first and then posted as a vote, and results are fetched by id. A feed
 * item counts as completed when its number of stored answers matches its number of question data
 * items. The DAO and the service are both resolved lazily on first use.
 */
package rtl2.whitelabel.core.zennelia

import rtl2.whitelabel.core.common.ErrorResponse
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.zennelia.data.ZenneLiaData
import rtl2.whitelabel.core.zennelia.data.ZenneLiaEntity
import rtl2.whitelabel.core.zennelia.data.ZenneLiaQuestion
import rtl2.whitelabel.core.zennelia.data.ZenneLiaResults
import rtl2.whitelabel.core.zennelia.data.ZenneLiaVote
import rtl2.whitelabel.core.zennelia.db.ZenneLiaDB
import rtl2.whitelabel.core.zennelia.db.ZenneLiaDao
import rtl2.whitelabel.core.zennelia.net.ZenneLiaService

object ZenneLiaRepository {

    private val dao: ZenneLiaDao by lazy { ZenneLiaDB.INSTANCE.zenneLiaDao() }
    private val service by lazy { ZenneLiaService }

    private suspend fun postZenneLiaResults(pollEntity: ZenneLiaEntity): GenericResponse<ZenneLiaQuestion?> {
        val vote = ZenneLiaVote(
            pollEntity.feedId,
            pollEntity.pollId,
            pollEntity.pollAnsweredOptionId
        )
        return service.postZenneLiaResults(vote)
    }

    /**
     * Sends all ids as one comma-separated string: [3, 7] becomes "3,7", and a null element
     * becomes "null".
     */
    suspend fun getMultipleZenneLiaResults(ids: List<Int?>): GenericResponse<List<ZenneLiaResults>?> {
        return service.getZenneLiaResults(ids.joinToString(","))
    }

    suspend fun getSingleZenneLiaResult(feedItemId: Int): GenericResponse<ZenneLiaResults?> {
        // Only one id is requested. A null or empty list gives success with null data.
        return when (val response = getMultipleZenneLiaResults(arrayListOf(feedItemId))) {
            is SuccessResponse -> SuccessResponse(response.data?.firstOrNull())
            else -> ErrorResponse()
        }
    }

    /**
     * Compares counts only. Three stored answers against three data items gives true, whichever
     * questions those answers belong to.
     */
    suspend fun isCompleted(feedItemId: Int, data: List<ZenneLiaData>): Boolean {
        val history = loadHistory(feedItemId)
        return history.size == data.size
    }

    suspend fun loadHistory(feedItemId: Int): List<ZenneLiaEntity> {
        // A null result from the DAO becomes an empty list.
        return dao.getZenneLiaEntitiesOfItem(feedItemId) ?: ArrayList()
    }

    suspend fun postAnswer(
        feedItemId: Int,
        pollId: Int,
        answeredOptionId: Int
    ): GenericResponse<ZenneLiaQuestion?> {
        val entity = ZenneLiaEntity()
        entity.feedId = feedItemId
        entity.pollId = pollId
        entity.pollAnsweredOptionId = answeredOptionId
        // The answer is saved before the network post, so it stays stored even when the post
        // returns an error.
        dao.insert(entity)
        return postZenneLiaResults(entity)
    }

}
