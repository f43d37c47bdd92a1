package tv.zenvotor.smartclientcore.vmap.interfaces

import tv.zenvotor.smartclientcore.GlobalConfig
import tv.zenvotor.smartclientcore.PluginError
import tv.zenvotor.smartclientcore.bridge.EventListener
import tv.zenvotor.smartclientcore.bridge.JSONConvertible
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface
import tv.zenvotor.smartclientcore.vmap.EVENT

/** Macros to be included in ad tags. */
class VASTMacros : JSONConvertible

/** Infos on the ad break(s) of a playlist. */
class AdBreakPositionSetup : JSONConvertible

/** Connects the core in VMAP mode (JavaScript side). */
interface VMAPInterface {
    suspend fun connectVMAP(jsFacadeInterfaceName: String)
}

interface VMAPInstanceInterface {
    val error: PluginError?
    suspend fun setup(pluginSetup: GlobalConfig): Pair<AdPlaylistAPIInterface, AdSlotAPIInterface>
}

/** The VMAP setup on the JavaScript side: it answers "null", or a PluginError as JSON. */
interface InternalVMAPInstanceInterface {
    suspend fun setupVMAP(pluginSetup: GlobalConfig): Any?
}

interface AdPlaylistAPIInterface {
    fun addEventListener(event: EVENT, call: (AdEvent) -> Unit): EventListener<AdEvent>
    fun removeEventListener(event: EVENT, listener: EventListener<AdEvent>)
    suspend fun initAdPlaylist(playlistSpecs: AdBreakPositionSetup, vastMacros: VASTMacros)
    fun startAdPlaylist()
    fun stopAdPlaylist()
    fun getError(): PluginError?
    fun getRawVMAP(): String?
}

/** The ad playlist API on the JavaScript side: initialisation answers "OK", or a PluginError as JSON. */
interface InternalAdPlaylistAPIInterface {
    suspend fun internal_initAdPlaylist(playlistSpecs: AdBreakPositionSetup, vastMacros: VASTMacros): Any?
    fun startAdPlaylist()
    fun stopAdPlaylist()
}
