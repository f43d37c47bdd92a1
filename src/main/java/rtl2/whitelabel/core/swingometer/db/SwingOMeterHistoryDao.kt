/*
 * Room queries for swing-o-meter history rows, returned as RxJava Singles, plus an insert that
 * overwrites any row with the same primary key.
 */
package rtl2.whitelabel.core.swingometer.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface SwingOMeterHistoryDao {
    @Query("SELECT * FROM SwingOMeterHistory")
    fun getAllSwingOMeterHistory(): Single<List<SwingOMeterHistoryModel>>

    @Query("SELECT * FROM SwingOMeterHistory WHERE "
            + SwingOMeterHistoryModel.SWING_O_METER_ID
            + " = :swingOMeterID")
    /**
     * A single-row Single signals an error when no row matches; use the list variant to test for
     * presence.
     */
    fun getHistoryModelBySwingOMeterId(
        swingOMeterID: Int
    ): Single<SwingOMeterHistoryModel>

    @Query("SELECT * FROM SwingOMeterHistory WHERE "
            + SwingOMeterHistoryModel.SWING_O_METER_ID
            + " = :swingOMeterID"
    )
    /**
     * Same query returned as a list, which comes back empty rather than as an error when the id
     * has no row.
     */
    fun getHistoryModelBySwingOMeterIdIfFound(
        swingOMeterID: Int
    ): Single<List<SwingOMeterHistoryModel>>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(product: SwingOMeterHistoryModel?): Long
}
