/*
 * Room database with the RankingHistory table of RankingModel rows, using IntegerListConverted for
 * option lists. INSTANCE opens "RankingDB.db" from applicationContext on first access.
 */
package rtl2.whitelabel.core.ranking.data

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import rtl2.whitelabel.core.utils.applicationContext

@Database(entities = [RankingModel::class], version = 1, exportSchema = false)
@TypeConverters(IntegerListConverted::class)
abstract class RankingDB : RoomDatabase() {

    abstract fun rankingDao(): RankingDao

    companion object {
        /**
         * lazy builds the database once and returns that same instance on every later access.
         */
        val INSTANCE: RankingDB by lazy {
            synchronized(RankingDB::class.java) {
                Room.databaseBuilder(applicationContext, RankingDB::class.java, "RankingDB.db").build()
            }
        }
    }

}
