/*
 * Collects the app's refresh jobs once, when the object is first used, and starts or stops them
 * all together in the order they were added.
 */
package rtl2.whitelabel.core.updates

import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import rtl2.whitelabel.core.updates.jobs.ChatBlockedUsersRefreshJob
import rtl2.whitelabel.core.updates.jobs.DailyScoreRefreshJob
import rtl2.whitelabel.core.updates.jobs.EPGRefreshJob
import rtl2.whitelabel.core.utils.logd

object RefreshManager {

    private val refreshJobs = mutableListOf<RefreshJob>()

    private fun addRefreshJob(refreshJob: RefreshJob) {
        refreshJobs.add(refreshJob)
    }

    init {
        refreshJobs.clear()
        addRefreshJob(DailyScoreRefreshJob())
        addRefreshJob(EPGRefreshJob())
        addRefreshJob(ChatBlockedUsersRefreshJob())
        // The feed job is included only if the feed feature was enabled at first use; later
        // changes to that setting are not picked up here.
        if (featuresConfig.isFeedEnabled()) {
            addRefreshJob(FeedRefreshManager)
        }
        logd("REFRESH MANAGER: added jobs")
    }

    fun start() {
        refreshJobs.forEach { it.start() }
    }

    fun stop() {
        refreshJobs.forEach { it.stop() }
    }
}
