/*
 * Configures the interstitial slot by passing a fixed 1, the enabled flag and the device settings
 * to AdSlotConfig.
 */
package io.ixvalor.androidads.adslots.interstitial

import io.ixvalor.androidads.adslots.AdSlotConfig
import io.ixvalor.androidads.adslots.DeviceType

class InterstitialConfig(
    enabled: Boolean,
    isTablet: Boolean = false,
    deviceType: DeviceType = DeviceType.PHONE
) :
    AdSlotConfig(1, enabled, isTablet, deviceType)
