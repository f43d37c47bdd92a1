/*
 * Builds the full ad zone path by joining the feature-provided base zone and this config's zone
 * with a slash.
 */
package rtl2.whitelabel.core.config.ads

import rtl2.whitelabel.core.CoreController.Companion.featuresConfig

data class AdsConfig(
    val zone: String? = null
) {
    val adZone: String
        get() = "$BASE_ZONE/$zone"

    companion object {
        /**
         * Read once on first use and then shared by every instance.
         */
        val BASE_ZONE: String by lazy { featuresConfig.baseAdZone() }
    }
}
