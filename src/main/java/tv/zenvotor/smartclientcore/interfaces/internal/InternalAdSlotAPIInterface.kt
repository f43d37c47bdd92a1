package tv.zenvotor.smartclientcore.interfaces.internal

import tv.zenvotor.smartclientcore.interfaces.AdBreak
import tv.zenvotor.smartclientcore.interfaces.ElementSize
import tv.zenvotor.smartclientcore.interfaces.EnvironmentVars

/**
 * The ad slot API on the JavaScript side, called through the bridge. The calls that answer are
 * suspend functions: the bridge's proxy returns an answer only to those.
 */
interface InternalAdSlotAPIInterface {
    suspend fun <T> internal_initAdSlot(adBreak: AdBreak<T>, environmentVars: EnvironmentVars): Any?
    suspend fun internal_clickThrough(playerHandles: Boolean): String?
    suspend fun internal_companionClickThrough(companionId: String, playerHandles: Boolean): String?
    suspend fun internal_iconClickThrough(iconProgram: String, playerHandles: Boolean): String?
    fun startAdSlot()
    fun stopAdSlot()
    fun pauseAd()
    fun resumeAd()
    fun skipAd()
    fun resize(size: ElementSize)
    fun companionView(companionId: String)
    fun iconView(iconProgram: String)
    fun verificationNotExecuted(vendor: Any, reason: Any)
    fun dispose()
}
