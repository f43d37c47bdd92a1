/*
 * Room database holding the swing-o-meter history table, exposed as one lazily built process-wide
 * instance that uses the application context.
 */
package rtl2.whitelabel.core.swingometer.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import rtl2.whitelabel.core.utils.getApplicationContext

@Database(
    entities = [SwingOMeterHistoryModel::class],
    version = 2,
    exportSchema = false
)
abstract class SwingOMeterHistoryDB : RoomDatabase() {
    abstract fun swingOMeterHistoryDao(): SwingOMeterHistoryDao

    companion object {
        @JvmStatic
        val INSTANCE: SwingOMeterHistoryDB by lazy {
            synchronized(SwingOMeterHistoryDB::class.java) {
                // The file name sets where the data lives on disk, so changing it starts a fresh,
                // empty database.
                Room.databaseBuilder(
                    getApplicationContext(), SwingOMeterHistoryDB::class.java,
                    "SwingOMeterHistoryDB.db"
                )
                    .build() as SwingOMeterHistoryDB
            }
        }
    }
}
