/*
 * Runs quiz-history database reads and writes on the IO dispatcher, so callers can use them from
 * any coroutine, including the main thread.
 */
package rtl2.whitelabel.core.quiz

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rtl2.whitelabel.core.quiz.db.QuizHistoryDB
import rtl2.whitelabel.core.quiz.db.QuizHistoryDao
import rtl2.whitelabel.core.quiz.db.QuizHistoryModel

object QuizRepository {

    private val dao: QuizHistoryDao by lazy {
        QuizHistoryDB.INSTANCE.quizHistoryDao()
    }

    /**
     * Passes the DAO's nullable list through unchanged, so it can be null or empty for an unknown
     * quizId.
     */
    suspend fun getHistoryModels(quizId: Int) =
            withContext(Dispatchers.IO) {
                QuizHistoryDB.INSTANCE.quizHistoryDao().getHistoryModelByQuizId(quizId)
            }

    suspend fun insertHistoryModel(historyModel: QuizHistoryModel) =
            withContext(Dispatchers.IO) {
                dao.insert(historyModel)
            }
}
