/*
 * Fetches rankings from RankingService and saves the user's own submissions in the local Room
 * history before posting them. Single lookups reuse the batch call, and stored submissions are
 * read back by ranking id.
 */
package rtl2.whitelabel.core.ranking

import rtl2.whitelabel.core.common.ErrorResponse
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.ranking.data.RankingDB
import rtl2.whitelabel.core.ranking.data.RankingModel
import rtl2.whitelabel.core.ranking.data.RankingResult
import rtl2.whitelabel.core.ranking.net.RankingService

object RankingRepository {

    /**
     * Ids are sent as one comma-separated string, so [3, 7] becomes "3,7".
     */
    suspend fun getMultipleRankings(rankingIds: List<Int>): GenericResponse<List<RankingResult>> {
        return RankingService.getRanking(rankingIds.joinToString(","))
    }

    suspend fun getSingleRanking(rankingId: Int): GenericResponse<RankingResult?> {
        val response = getMultipleRankings(listOf(rankingId))
        return if (response is SuccessResponse)
            // An empty list or null data still counts as success, with a null result.
            SuccessResponse(response.data?.getOrNull(0))

        else ErrorResponse()
    }

    suspend fun postRankingResults(feedItemId: Int, rankingOptions: List<Int>): GenericResponse<RankingResult> {
        // The local row is written before the network post, so it stays even if the post fails.
        // REPLACE overwrites an earlier submission for the same id.
        RankingDB.INSTANCE.rankingDao().also{
            it.insert(RankingModel().also{
                rm ->
                rm.rankingId = feedItemId
                rm.options = rankingOptions

            })
        }
        return RankingService.postRankingResults(RankingResult(feedItemId, rankingOptions))
    }

    suspend fun getRankingDBData(rankingId: Int): RankingModel? {
        // blockingGet returns null when no row matches.
        return RankingDB.INSTANCE.rankingDao().getRankingModelById(rankingId).blockingGet()
    }
}
