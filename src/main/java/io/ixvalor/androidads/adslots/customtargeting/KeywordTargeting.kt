/*
 * Sends all keywords as one comma-joined kw value, so ["a","b"] becomes "a,b".
 */
package io.ixvalor.androidads.adslots.customtargeting

import com.google.android.gms.ads.admanager.AdManagerAdRequest

class KeywordTargeting(private val keywords: List<String>) : CustomTargeting {
    override fun addCustomTargeting(builder: AdManagerAdRequest.Builder) {
        builder.addCustomTargeting("kw", keywords.joinToString(","))
    }
}
