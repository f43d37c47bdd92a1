/*
 * Holds EPG data in memory and decides on each call whether to answer from the in-memory source or
 * reload over the network. Three separate one-minute timers gate the ad URL, the EPG data and the
 * latest episode. Any check that finds its timer expired also restarts that timer. getEPGList
 * fills the in-memory timings list that getEPGData depends on, and getEPGData records its result
 * for latestEPGData.
 */
package rtl2.whitelabel.core.epg

import io.reactivex.subjects.BehaviorSubject
import rtl2.whitelabel.core.common.GenericResponse
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.ModuleTypes
import rtl2.whitelabel.core.epg.data.EPGData
import rtl2.whitelabel.core.epg.data.EPGShowType
import rtl2.whitelabel.core.epg.data.EPGTime
import rtl2.whitelabel.core.epg.source.EPGServiceInMemory
import rtl2.whitelabel.core.epg.source.EPGServiceNet
import rtl2.whitelabel.core.utils.logd

object EPGRepository {

    val epgUpdateBehaviorSubject: BehaviorSubject<EPGData> = BehaviorSubject.create()

    /**
     * Refresh interval in milliseconds; 60000 ms is one minute.
     */
    private const val POOLING_TIME = 60000L
    /**
     * All timestamps start at 0, so the first check of each timer always reports that a refresh is
     * due.
     */
    private var refreshTime = 0L
    private var refreshEPGAdsUrlTime = 0L
    private var refreshEpisodeTime = 0L

    private var latestEpgData: EPGData? = null

    /**
     * Falls back to a SHOW_AD EPGData when nothing has been stored yet or the last load returned
     * null.
     */
    val latestEPGData: EPGData
        get() = latestEpgData ?: EPGData(EPGShowType.SHOW_AD)


    private val service: EPGService by lazy {
        EPGServiceNet
    }
    private val memoryService: EPGServiceInMemory by lazy {
        EPGServiceInMemory
    }

    /**
     * Checks and stamps in one step. A true result resets refreshTime to now, so two calls 10 ms
     * apart after expiry return true and then false.
     */
    private fun isTimeToRefresh(): Boolean {
        val time = refreshTime + POOLING_TIME < System.currentTimeMillis()
        if (time) {
            refreshTime = System.currentTimeMillis()
        }
        return time
    }

    private fun isTimeToRefreshAdsUrl(): Boolean {
        val time = refreshEPGAdsUrlTime + POOLING_TIME < System.currentTimeMillis()
        if (time) {
            refreshEPGAdsUrlTime = System.currentTimeMillis()
        }
        return time
    }

    private fun isTimeToRefreshEpisode(): Boolean {
        val time = refreshEpisodeTime + POOLING_TIME < System.currentTimeMillis()
        if (time) {
            refreshEpisodeTime = System.currentTimeMillis()
        }
        return time
    }

    fun getAdEpglink(moduleType: ModuleTypes): String {
        return if (!isTimeToRefreshAdsUrl()) {
            memoryService.getEPGAdUrl(moduleType)
        } else {
            logd("RELOAD EPG FROM EPG LINK")
            service.getEPGAdUrl(moduleType)
        }
    }

    suspend fun getEPGData(): EPGData {
        val list = memoryService.timingsList
        // isTimeToRefresh is evaluated first, so its timer restarts whenever it is due. A null or
        // empty timings list forces a network load regardless of the timer.
        val epgData = if (isTimeToRefresh() || list == null || list.isEmpty()) {
            logd("RELOAD EPG FROM EPG DATA")
            service.getEPGData()
        } else {
            memoryService.getEPGData()
        }
        // This may store null, which latestEPGData then turns into the SHOW_AD fallback.
        latestEpgData = epgData
        return epgData ?: EPGData(EPGShowType.SHOW_AD)
    }

    suspend fun getEPGList(): GenericResponse<List<EPGTime>> {
        val response = service.getEPGList()
        if (response is SuccessResponse) {
            // Only successful responses replace the cached timings; failures keep the previous
            // list.
            memoryService.timingsList = response.data?.toMutableList()
        }
        return response
    }

    suspend fun getLatestEpisode(): EPGTime? {
        // The flag is inverted, so memory is used while the episode timer is still running.
        return service.getLatestRunningEpisode(!isTimeToRefreshEpisode())
    }

}
