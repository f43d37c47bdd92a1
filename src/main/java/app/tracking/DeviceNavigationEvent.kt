/*
 * Base for device navigation events that stamps device id, current date and time, and the
 * destination as screen name, and routes them to the four shared trackers.
 */
package app.tracking

import rtl2.whitelabel.core.utils.DateUtils
import tracking.NavigationInterface

abstract class DeviceNavigationEvent(
    private val deviceId: String,
    private val navigationEvent: NavigationInterface
) : BaseEvent() {
    /**
     * Subclasses must call this from their own init, because the base constructor does not.
     */
    protected fun addDeviceAndTimeParams() {
        val dateTimeNowPair = DateUtils.getDateTimeNowPair()
        addDimension("device-id", 0, deviceId)
        addDimension("date", 6, dateTimeNowPair.first)
        addDimension("time", 7, dateTimeNowPair.second)
        // Replaces any screen_name added earlier.
        addDimension("screen_name", 3, navigationEvent.destination)
    }

    override val eventClasses: List<Class<*>> get() {
        return trackingClasses
    }
}
