/*
 * Defines a tracker that names its ad type, along with ad position names.
 */
package app.ads

import app.info.AdType

interface AdTracker {

    fun getAdType(): AdType

    enum class AdPosition2 {
        PRE_ROLL,
        MID_ROLL,
        POST_ROLL,
        VIDEO
    }
}
