/*
 * Holds one ad size, its allowed device types and exclusion groups.
 */
package io.ixvalor.androidads.adslots

data class AdSizeConfig(
    val width: Int,
    val height: Int,
    val deviceTypes: Array<DeviceType?>,
    val excludeGroups: Array<AdSizeGroup?>?
)
