/*
 * Defines the Room database, which holds only the swiper history table and uses
 * SwiperTypeConverter for fields Room cannot store directly. The companion builds one instance
 * from the application context.
 */
package rtl2.whitelabel.core.swiper.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import rtl2.whitelabel.core.utils.getApplicationContext

@Database(entities = [SwiperHistoryModel::class], version = 1, exportSchema = false)
@TypeConverters(value = [SwiperTypeConverter::class])
abstract class SwiperHistoryDB : RoomDatabase() {

    abstract fun swiperHistoryDao(): SwiperHistoryDao

    companion object {

        /**
         * Built on first access and then shared by every caller for the life of the process.
         */
        val INSTANCE: SwiperHistoryDB by lazy {
            synchronized(SwiperHistoryDB::class.java) {
                Room.databaseBuilder(getApplicationContext(), SwiperHistoryDB::class.java, "SwiperHistoryDB.db")
                    .build()
            }
        }
    }
}
