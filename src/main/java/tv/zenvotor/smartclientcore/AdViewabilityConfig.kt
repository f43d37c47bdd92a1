package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.bridge.JSONConvertible

/**
 * Provides configuration properties for the ad viewability calculation.
 */
data class AdViewabilityConfig(
    /** Defines the percentage value that is required to be visible
     * within the view area.
     */
    val area: Number = 50,

    /** Defines the time value that is required for the ad
     * view to be visible within the defined area.
     */
    val time: Number = 2
) : JSONConvertible
