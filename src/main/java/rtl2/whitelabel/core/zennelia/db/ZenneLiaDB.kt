package rtl2.whitelabel.core.zennelia.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import rtl2.whitelabel.core.zennelia.data.ZenneLiaEntity
import rtl2.whitelabel.core.utils.getApplicationContext

/**
 * Version stays at 1 with no schema export, so any change to ZenneLiaEntity needs a version bump
 * before Room will open the file.
 */
@Database(entities = [ZenneLiaEntity::class], exportSchema = false, version = 1)
abstract class ZenneLiaDB : RoomDatabase() {

    abstract fun zenneLiaDao(): ZenneLiaDao

    companion object {
        /**
         * One database per process; lazy is thread-safe by default, so the builder runs only once.
         */
        val INSTANCE: ZenneLiaDB by lazy {
            synchronized(ZenneLiaDB::class.java) {
                Room.databaseBuilder(
                    getApplicationContext(),
                    ZenneLiaDB::class.java,
                    "ZenneLiaDB.db"
                ).build()
            }
        }
    }
}
