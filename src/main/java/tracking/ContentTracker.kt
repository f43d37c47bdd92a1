/*
 * A coroutine scope backed by a single-thread scheduled pool, which is created lazily on first use
 * of coroutineContext. trackContent runs on the caller's thread: it asks the callback for params
 * and passes them to TrackingRegistry, which sends each item only once.
 */
package tracking

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import rtl2.whitelabel.core.tracking.TrackParamsProvider

class ContentTracker : CoroutineScope {
    private var job: CompletableJob = Job()

    private val executor: ExecutorService by lazy { Executors.newScheduledThreadPool(1) }

    /**
     * The first access creates both the executor and the dispatcher through their lazy delegates.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcher + job

    private val dispatcher: ExecutorCoroutineDispatcher by lazy { executor.asCoroutineDispatcher() }

    fun trackContent(navigationInterface: NavigationInterface, paramsCallback: (() -> TrackParamsProvider?)?) {
        // When the callback is null or returns null, nothing is tracked.
        paramsCallback?.invoke()?.let { params ->
            TrackingRegistry.track(params, navigationInterface)
        }
    }
}
