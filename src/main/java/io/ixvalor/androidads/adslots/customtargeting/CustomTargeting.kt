package io.ixvalor.androidads.adslots.customtargeting

import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Used for easy attache all needed tageting parameters
 */
interface CustomTargeting {
    /**
     * Writes this targeting's keys into the builder; it must run before build().
     */
    fun addCustomTargeting(builder: AdManagerAdRequest.Builder)
}
