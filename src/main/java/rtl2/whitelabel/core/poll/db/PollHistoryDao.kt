/*
 * Declares the Room queries on the poll history table: all rows as an RxJava Single, one row
 * looked up by poll id, and inserts that replace a row with the same primary key.
 */
package rtl2.whitelabel.core.poll.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface PollHistoryDao {

    @Query("SELECT * FROM " + PollHistoryModel.TABLE_NAME)
    fun getAllPollHistory(): Single<List<PollHistoryModel>>

    /**
     * Returns null when no row has this poll id.
     */
    @Query("SELECT * FROM " + PollHistoryModel.TABLE_NAME + " WHERE " + PollHistoryModel.POLL_ID + " = (:quizId)")
    fun getHistoryModelByPollId(quizId: Int): PollHistoryModel?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(product: PollHistoryModel?): Long

}
