/*
 * Gives suspending access to stored swiper history. The DAO is fetched from the shared database on
 * first use, and each call runs on the IO dispatcher, so callers can invoke it from the main
 * thread.
 */
package rtl2.whitelabel.core.swiper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rtl2.whitelabel.core.swiper.db.SwiperHistoryDB
import rtl2.whitelabel.core.swiper.db.SwiperHistoryDao
import rtl2.whitelabel.core.swiper.db.SwiperHistoryModel

object SwiperRepository {

    private val dao: SwiperHistoryDao by lazy {
        SwiperHistoryDB.INSTANCE.swiperHistoryDao()
    }

    suspend fun getHistoryModel(swiperId: Int): SwiperHistoryModel? {
        return withContext(Dispatchers.IO) {
            dao.getSwiperModelById(swiperId)
        }
    }

    /**
     * The DAO replaces on conflict, so saving a model whose swiperId is already stored overwrites
     * that row.
     */
    suspend fun insertHistoryModel(historyModel: SwiperHistoryModel): Long {
        return withContext(Dispatchers.IO) {
            dao.insert(historyModel)
        }
    }

}
