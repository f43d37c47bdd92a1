/*
 * Polls the feed every five minutes on a background coroutine and records, per feed module, the
 * newest item id found, while the feed view separately reports the newest id it shows. Both values
 * live in one FeedFreshnessModel per module id, created on first request. Every update of either
 * side pushes true into feedRefreshBS so observers can re-check isDataFresh.
 */
package rtl2.whitelabel.core.updates

import io.reactivex.subjects.BehaviorSubject
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.feed.FeedRepository
import rtl2.whitelabel.core.utils.interval
import rtl2.whitelabel.core.utils.loge

object FeedRefreshManager : BaseRefreshJob() {

    internal val REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(5)

    private val freshnessModels: HashMap<String, FeedFreshnessModel> = hashMapOf()

    val feedRefreshBS: BehaviorSubject<Boolean> = BehaviorSubject.create()

    override fun start() {
        job = GlobalScope.launch(Dispatchers.IO) {
            interval(
                REFRESH_INTERVAL,
                this
            ) { refreshFeed() }
        }
    }

    internal suspend fun refreshFeed() {
        try {
            // Without a loaded config or module list the run ends silently; first throws if no
            // module has type FEED, and the catch below logs that.
            val config = (ConfigsRepository.config.value ?: return)
            val configModules = config.modules ?: return

            val feedModule = configModules.first { it.moduleType == ModuleTypes.FEED }
            val feedResponse = FeedRepository.getFeed(page = 0)

            if (feedResponse is SuccessResponse) {
                feedResponse.data?.let {
                    val freshnessModel = getFreshnessModelForModuleId(feedModule.id ?: "")
                    // An empty feed or a missing id stores 0, which never equals the Int.MIN_VALUE
                    // sentinel, so it counts as a real id.
                    freshnessModel.freshnessManagerLatestId = it.data?.firstOrNull()?.id ?: 0

                    feedRefreshBS.onNext(true)
                }
            }
        } catch (t: Throwable) {
            loge("Refreshing feed failed", t)
        }
    }

    fun getFreshnessModelForModuleId(moduleId: String): FeedFreshnessModel {
        if (!freshnessModels.containsKey(moduleId)) {
            val model = FeedFreshnessModel()
            model.feedModuleId = moduleId
            freshnessModels[moduleId] = model
        }
        return freshnessModels[moduleId]!!
    }

    fun setFeedViewLatestIdForModuleId(feedViewLatestId: Int, moduleId: String) {
        val freshnessModel = getFreshnessModelForModuleId(moduleId)
        freshnessModel.feedViewLatestId = feedViewLatestId
        feedRefreshBS.onNext(true)
    }
}
