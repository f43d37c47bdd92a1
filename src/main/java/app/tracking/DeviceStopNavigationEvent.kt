/*
 * Device navigation stop event that stamps the device and time dimensions at construction and
 * reports under the no-votes error key.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ErrorNoVotesEvent
import tracking.NavigationInterface

class DeviceStopNavigationEvent(
    deviceId: String, navigationEvent: NavigationInterface
) : DeviceNavigationEvent(deviceId, navigationEvent) {

    init {
        addDeviceAndTimeParams()
    }

    override val key: AnalyticsEvent get() {
        return ErrorNoVotesEvent
    }
}
