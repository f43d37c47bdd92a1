/*
 * Room data access for stored ZenneLiaEntity rows: an insert overwrites a row with a conflicting
 * key, and reads return either every row or only those matching one feed_id.
 */
package rtl2.whitelabel.core.zennelia.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import rtl2.whitelabel.core.zennelia.data.ZenneLiaEntity

@Dao
interface ZenneLiaDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(zenneLiaEntity: ZenneLiaEntity)

    @Query("SELECT * FROM ZenneLiaEntity")
    fun getAllZenneLiaItems(): List<ZenneLiaEntity>?

    @Query("SELECT * FROM ZenneLiaEntity WHERE feed_id = :feedId")
    fun getZenneLiaEntitiesOfItem(feedId: Int): List<ZenneLiaEntity>?

}
