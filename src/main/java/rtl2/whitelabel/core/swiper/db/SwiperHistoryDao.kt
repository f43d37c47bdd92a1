/*
 * Declares the Room access to the swiper history table: an insert that replaces any row with the
 * same swiperId, a reactive read of all rows, and a lookup by id.
 */
package rtl2.whitelabel.core.swiper.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface SwiperHistoryDao
{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(swiperHistoryModel: SwiperHistoryModel?): Long

    @Query("SELECT * FROM " + SwiperHistoryModel.TABLE_NAME)
    fun getAllSWiperHistory(): Single<List<SwiperHistoryModel>>

    // Returns null when no row matches; being non-reactive, it runs on the calling thread.
    @Query("SELECT * FROM " + SwiperHistoryModel.TABLE_NAME + " WHERE " + SwiperHistoryModel.SWIPER_ID + " =:swiperId")
    fun getSwiperModelById(swiperId: Int): SwiperHistoryModel?
}
