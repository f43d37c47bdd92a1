/*
 * Base for ad slot views: a centred, wrap-content LinearLayout that owns an
 * AdManagerAdRequest.Builder and a listener list. Subclasses supply loading, reloading and their
 * own targetings. appendCustomTargetings writes those and the shared targetings onto the builder,
 * so it must run before a request is built from it.
 */
package io.ixvalor.androidads.adslots

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import io.ixvalor.androidads.adslots.customtargeting.AppTargeting
import io.ixvalor.androidads.adslots.customtargeting.ContentUrlTargeting
import io.ixvalor.androidads.adslots.customtargeting.CustomTargeting
import io.ixvalor.androidads.adslots.customtargeting.IndexTargeting
import io.ixvalor.androidads.adslots.customtargeting.KeywordTargeting
import io.ixvalor.androidads.adslots.customtargeting.NPATargeting
import io.ixvalor.androidads.adslots.customtargeting.VersionTargeting
import java.util.Collections

abstract class BaseAdSlot(context: Context, var adSlotConfig: AdSlotConfig) : LinearLayout(context) {

    companion object {
        var NUMBER_OF_SLOTS = 0
    }

    /**
     * Initialisers run in declaration order, so this reads the counter before init increments it:
     * the first slot gets 1 and leaves the counter at 1, and the second gets 2.
     */
    val slotId = NUMBER_OF_SLOTS + 1
    val adRequest: AdManagerAdRequest.Builder = AdManagerAdRequest.Builder()

    /**
     * The synchronized wrapper guards single add and remove calls, but iterating the list still
     * needs the list's own lock.
     */
    val adSlotListeners: MutableList<AdSlotListener> = Collections.synchronizedList(mutableListOf())

    init {
        NUMBER_OF_SLOTS++

        if (adSlotConfig.contentUrl != "") {
            adRequest.setContentUrl(adSlotConfig.contentUrl)
        }
        setLayoutParams(LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })
    }

    fun appendCustomTargetings() {
        val customTargetings: List<CustomTargeting> = listOf(
                NPATargeting(),
                VersionTargeting(),
                IndexTargeting(adSlotConfig.isIndexPage),
                AppTargeting(),
                ContentUrlTargeting(),
                KeywordTargeting(adSlotConfig.keywords)
        )

        // union keeps the slot-specific targetings first and then the shared ones, dropping any
        // that equal one already seen.
        for (targeting in getAdSlotSpecificTargetings()
                .union(customTargetings)) {
            targeting.addCustomTargeting(adRequest)
        }
    }

    fun addListener(adSlotListener: AdSlotListener) {
        adSlotListeners.add(adSlotListener)
    }

    fun removeListener(adSlotListener: AdSlotListener) {
        adSlotListeners.remove(adSlotListener)
    }

    abstract fun loadAd()

    abstract fun reloadAd()

    abstract fun getAdSlotSpecificTargetings(): List<CustomTargeting>
}
