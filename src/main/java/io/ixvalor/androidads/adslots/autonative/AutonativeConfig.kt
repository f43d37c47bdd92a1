/*
 * Holds autonative slot settings: a fixed image ratio, a fallback base URL and an optional custom
 * browser. It also holds teaserId and targetUrl, which the slot overwrites on each handover event.
 */
package io.ixvalor.androidads.adslots.autonative

import io.ixvalor.androidads.adslots.AdSlotConfig
import io.ixvalor.androidads.adslots.DeviceType

class AutonativeConfig(
    adSlotId: Int,
    enabled: Boolean,
    baseUrl: String,
    ratio: AutonativeRatio,
    customBrowser: AutonativeBrowser?,
    deviceType: DeviceType = DeviceType.PHONE
) : AdSlotConfig(adSlotId, enabled, false, deviceType) {

    var teaserId: Int = 0
    val ratio: AutonativeRatio
    var baseUrl: String
    var targetUrl: String = ""
    val customBrowser: AutonativeBrowser?

    init {
        isAutonative = true
        this.ratio = ratio
        this.baseUrl = baseUrl
        this.customBrowser = customBrowser
    }
}
