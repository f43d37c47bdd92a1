/*
 * Sends one TrackObject through TrackingService in a suspending call and only logs the outcome.
 * Nothing is returned to the caller, so success and failure look the same from outside.
 */
package rtl2.whitelabel.core.tracking.proxy

import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.tracking.proxy.data.TrackObject
import rtl2.whitelabel.core.tracking.proxy.net.TrackingService
import rtl2.whitelabel.core.utils.loge

object TrackingRepository {
    suspend fun postTrack(trackModel: TrackObject) {
        val response = TrackingService.postTrackingData(trackModel)
        response.let {
            if (it is SuccessResponse<*>) {
                // The success payload is cast to String unchecked.
                loge("Tracking url result: ${it.data as String}")
            } else {
                // Every non-success response ends here, with no detail logged.
                loge("Tracking ERROR")
            }
        }
    }
}
