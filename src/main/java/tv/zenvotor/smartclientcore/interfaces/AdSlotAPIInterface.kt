/*
 * Declares what the core's setup hands back for driving one ad slot. The ad, the slot, errors, the
 * raw XML and click-through URLs arrive as Deferred values that complete later and may hold null.
 * Slot control is made of plain calls, and events reach listeners registered per EVENT.
 */
package tv.zenvotor.smartclientcore.interfaces

import java.net.URL
import kotlinx.coroutines.Deferred
import tv.zenvotor.smartclientcore.AdError
import tv.zenvotor.smartclientcore.EVENT
import tv.zenvotor.smartclientcore.PublicAd
import tv.zenvotor.smartclientcore.PublicAdSlot
import tv.zenvotor.smartclientcore.bridge.EventListener

/** The ad slot API the core hands out after setup. */
interface AdSlotAPIInterface {
    val ad: Deferred<PublicAd?>
    val adSlot: Deferred<PublicAdSlot?>
    val error: Deferred<AdError?>
    val rawXML: Deferred<String?>
    /**
     * The returned EventListener is the handle that removeEventListener needs to detach this call
     * again.
     */
    fun addEventListener(event: EVENT, call: (AdEvent) -> Unit): EventListener<AdEvent>
    fun removeEventListener(event: EVENT, listener: EventListener<AdEvent>)
    suspend fun <T> initAdSlot(adBreak: AdBreak<T>, environmentVars: EnvironmentVars)
    fun startAdSlot()
    fun stopAdSlot()
    fun pauseAd()
    fun resumeAd()
    fun skipAd()
    fun resize(size: ElementSize)
    /**
     * Answers with a Deferred URL that may hold null, like the companion and icon variants below.
     */
    fun clickThrough(playerHandles: Boolean): Deferred<URL?>
    fun companionClickThrough(companionId: String, playerHandles: Boolean): Deferred<URL?>
    fun companionView(companionId: String)
    fun iconClickThrough(iconProgram: String, playerHandles: Boolean): Deferred<URL?>
    fun iconView(iconProgram: String)
    fun verificationNotExecuted(vendor: Any, reason: Any)
    fun dispose()
}
