package rtl2.whitelabel.core.updates

import kotlinx.coroutines.Job

/**
 * Subclasses keep the coroutine they launch in job, so stop can cancel it.
 */
abstract class BaseRefreshJob : RefreshJob {

    protected var job: Job? = null

    override fun stop() {
        job?.cancel()
        job = null
    }
}
