/*
 * Room database for quiz history with the single QuizHistory entity. It is exposed as one
 * process-wide instance, built on first access and stored in the file QuizHistoryDB.db.
 */
package rtl2.whitelabel.core.quiz.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import rtl2.whitelabel.core.utils.applicationContext

@Database(
        entities = [QuizHistoryModel::class],
        exportSchema = false,
        version = 2
)
abstract class QuizHistoryDB : RoomDatabase() {

    abstract fun quizHistoryDao(): QuizHistoryDao

    companion object {

        @JvmStatic
        val INSTANCE: QuizHistoryDB by lazy {
            synchronized(QuizHistoryDB::class.java) {
                Room.databaseBuilder(applicationContext, QuizHistoryDB::class.java, "QuizHistoryDB.db").build()
            }
        }
    }
}
