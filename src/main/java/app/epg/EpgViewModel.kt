/*
 * Holds the EPG data, the ad EPG link and the latest episode time as LiveData refreshed from
 * EPGRepository. On creation it emits the repository's cached EPG data, starts one-second polling
 * and subscribes to the repository's update subject. Both triggers run reloadEpg on one
 * single-thread dispatcher, and the executor is shut down when the ViewModel is cleared.
 */
package app.epg

import app.util.emitLiveData
import androidx.lifecycle.MutableLiveData
import app.auth.BaseViewModel
import app.ext.repeatWithDelay
import app.feed.EpgItemData
import app.util.Logger
import app.util.Toaster
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.epg.EPGRepository
import rtl2.whitelabel.core.epg.data.EPGData
import rtl2.whitelabel.core.epg.data.EPGShowType
import rtl2.whitelabel.core.epg.data.EPGTime
import rtl2.whitelabel.core.utils.launchWithTryCatch
import rtl2.whitelabel.utils.RxUtils.ioMain
import subscription.NoOpSubscriptionManager

open class EpgViewModel : BaseViewModel() {

    val epgData: MutableLiveData<EPGData> = Toaster.createLiveData<EPGData>()
    val adEpgLink: MutableLiveData<String> = Toaster.createLiveData<String>()
    val latestEpgTime: MutableLiveData<EPGTime?> = Toaster.createLiveData<EPGTime?>()

    /**
     * A single thread means the polled and update-driven reloads here run one after another, and
     * the reloading flag is read and written on that thread.
     */
    private val executor: ExecutorService = Executors.newScheduledThreadPool(1)
    private val dispatcher: ExecutorCoroutineDispatcher = executor.asCoroutineDispatcher()

    override fun onCleared() {
        super.onCleared()
        executor.shutdown()
    }

    init {
        loadLatestEpg()
        launchPolling()
        subscribeEpgUpdates()
    }

    fun getEpgState(): EpgItemData {
        // Fetches the link lazily on first use; setting value directly means this must be called
        // on the main thread.
        if (adEpgLink.value == null) {
            adEpgLink.value = EPGRepository.getAdEpglink(getFeedType())
        }
        Logger.logDebug("EPGADLINK getEPGData: ${adEpgLink.value ?: ""}")
        // Before any data or link exists, this returns a SHOW_AD placeholder and an empty link.
        return EpgItemData(
            epgData.value ?: EPGData(
                type = EPGShowType.SHOW_AD
            ),
            adEpgLink.value ?: ""
        )
    }

    /**
     * Lets the polling loop skip a tick while a reload is still marked running; the finally block
     * clears it even when a repository call throws, so polling resumes.
     */
    private var reloading = false
    suspend fun reloadEpg() {
        reloading = true
        try {
        val epgAdLink = EPGRepository.getAdEpglink(getFeedType())
        Logger.logInfo("EPGADLINK - Thread: ${Thread.currentThread().name} reloadEpg: $epgAdLink ")
        if (adEpgLink.value != epgAdLink) {
            adEpgLink.emitLiveData(epgAdLink)
        }

        val newEpgTime = EPGRepository.getLatestEpisode()
        val currentEpgTime = latestEpgTime.value
        // Compares only start and end times, so a new EPGTime with equal times is not re-emitted,
        // and null against null counts as unchanged.
        if (currentEpgTime?.startTime != newEpgTime?.startTime || currentEpgTime?.endTime != newEpgTime?.endTime) {
            latestEpgTime.emitLiveData(newEpgTime)
        }

        val newEpgData: EPGData = EPGRepository.getEPGData()
        // only emit when there is current data and the new data differs from it
        with(epgData.value) { if (this != null && this != newEpgData) {
            Logger.logInfo("EPGADLINK reloadEpg: emit epg data different!!!")
            // synchronize subscription banner
            newEpgData.displaySubscriptionBanner = NoOpSubscriptionManager.syncPurchases()
            epgData.emitLiveData(newEpgData)
        }}
        } finally {
            reloading = false
        }
    }

    private fun subscribeEpgUpdates() {
        val epgUpdateDisposable = ioMain<EPGData>(EPGRepository.epgUpdateBehaviorSubject)
            .subscribe(
                { onEpgUpdate(it) },
                { onEpgUpdateError(it) }
            )
        addDisposable(epgUpdateDisposable)
    }

    private fun onEpgUpdate(epgData: EPGData) {
        // The update payload itself is ignored; every update triggers a full reload from the
        // repository.
        launchWithTryCatch {
            withContext(dispatcher) {
                reloadEpg()
            }
        }
    }

    private fun onEpgUpdateError(e: Throwable) {

    }

    /**
     * Subclasses override this to fetch the ad link for another module type.
     */
    protected open fun getFeedType(): ModuleTypes {
        return ModuleTypes.FEED
    }

    // reloads every second on the single-thread dispatcher unless a reload is still running
    private fun launchPolling(): Job = launchWithTryCatch {
        repeatWithDelay(1000, this) {
            withContext(dispatcher) {
                if (!reloading) {
                    reloadEpg()
                }
            }
        }
    }

    private fun loadLatestEpg() {
        // Seeds epgData from the cached value so that reloadEpg has a current value to compare
        // against.
        epgData.emitLiveData(EPGRepository.latestEPGData)
    }
}
