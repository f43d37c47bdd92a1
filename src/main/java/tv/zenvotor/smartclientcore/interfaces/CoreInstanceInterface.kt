package tv.zenvotor.smartclientcore.interfaces

import tv.zenvotor.smartclientcore.GlobalConfig

/** The connected core: its setup yields the ad slot API. */
interface CoreInstanceInterface {
    suspend fun setup(pluginSetup: GlobalConfig): AdSlotAPIInterface
}

/** The core's setup on the JavaScript side: it answers "null", or a PluginError as JSON. */
interface InternalCoreInstanceInterface {
    suspend fun setup(pluginSetup: GlobalConfig): Any?
}
