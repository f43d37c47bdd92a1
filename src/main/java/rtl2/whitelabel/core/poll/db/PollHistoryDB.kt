/*
 * Provides the one Room database that holds poll history rows. INSTANCE builds it from the
 * application context on first access, and callers reach the rows through pollHistoryDao.
 */
package rtl2.whitelabel.core.poll.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import rtl2.whitelabel.core.utils.getApplicationContext

@Database(entities = [PollHistoryModel::class], exportSchema = false, version = 1)
abstract class PollHistoryDB : RoomDatabase() {

    abstract fun pollHistoryDao(): PollHistoryDao

    companion object {
        /**
         * A Kotlin lazy delegate is already synchronized by default, so the database is built once
         * per process.
         */
        val INSTANCE: PollHistoryDB by lazy {
            synchronized(PollHistoryDB::class.java) {
                Room.databaseBuilder(
                    getApplicationContext(),
                    PollHistoryDB::class.java,
                    "PollHistoryDB.db"
                )
                    .build()
            }
        }
    }
}
