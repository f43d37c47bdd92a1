/*
 * Room queries for the RankingHistory table, returning RxJava types that the repository unwraps.
 */
package rtl2.whitelabel.core.ranking.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface RankingDao {

    /**
     * Inserting an existing rankingId replaces that row. The return value is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ranking: RankingModel): Long

    @Query("SELECT * FROM RankingHistory WHERE rankingId =:rankingId")
    fun getRankingModelById(rankingId: Int): Maybe<RankingModel>

    @Query("SELECT * FROM RankingHistory")
    fun getAllRankingModels(): Single<List<RankingModel>>
}
