/*
 * Immutable error record pairing a numeric code and message with a Long timestamp.
 */
package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.bridge.JSONConvertible

data class PluginError(val code: Number, val timestamp: Long, val message: String) : JSONConvertible
