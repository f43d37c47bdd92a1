/*
 * Room database for the top-or-flop history, holding one table of TopFlopModel rows. Callers reach
 * it through the INSTANCE singleton and get queries and inserts from topFlopDao(). The options
 * column is a list, so the registered converters turn it into text on write and back into a list
 * on read.
 */
package rtl2.whitelabel.core.topFlop.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import rtl2.whitelabel.core.ranking.data.IntegerListConverted
import rtl2.whitelabel.core.utils.getApplicationContext

@Database(entities = [TopFlopModel::class], version = 1, exportSchema = false)
@TypeConverters(IntegerListConverted::class, TopFlopResultsConverter::class)
abstract class TopFlopDB : RoomDatabase() {
    abstract fun topFlopDao(): TopFlopDao

    companion object {
        /**
         * Built only on first access and then reused, so every caller shares one database file and
         * connection pool.
         */
        val INSTANCE: TopFlopDB by lazy {
            synchronized(TopFlopDB::class.java) {
                Room.databaseBuilder(
                        getApplicationContext(),
                        TopFlopDB::class.java, "TopFlopDB.db"
                ).build()
            }
        }
    }

}
