/*
 * Room data access for quiz history rows: an insert, plus queries for all rows or for one quiz's
 * rows.
 */
package rtl2.whitelabel.core.quiz.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface QuizHistoryDao {

    /**
     * A row whose primary key already exists is overwritten, and the returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(product: QuizHistoryModel?): Long

    @Query("SELECT * FROM QuizHistory")
    fun getAllQuizHistory(): Single<List<QuizHistoryModel>>

    @Query("SELECT * FROM QuizHistory WHERE quiz_id = :quizId ")
    fun getHistoryModelByQuizId(quizId: Int): List<QuizHistoryModel>?

}
