/*
 * Room queries and inserts for the TopFlopHistory table, keyed by feed item id.
 */
package rtl2.whitelabel.core.topFlop.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface TopFlopDao {

    /**
     * REPLACE overwrites an existing row that has the same feedItemId instead of failing; the
     * return value is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ranking: TopFlopModel): Long

    /**
     * The Maybe completes empty, with no value and no error, when no row matches.
     */
    @Query("SELECT * FROM TopFlopHistory WHERE feedItemId =:feedItemId")
    fun getTopFopById(feedItemId: Int): Maybe<TopFlopModel>

    @Query("SELECT * FROM TopFlopHistory")
    fun getAllTopFlopModels(): Single<List<TopFlopModel>>

}
