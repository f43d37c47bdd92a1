/*
 * Immutable record of one ad break: position, type, request flag, repeat count and limit.
 */
package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.bridge.JSONConvertible

data class ParsedAdBreak(
    val adBreakPosition: Number,
    val type: String,
    val requested: Boolean,
    val repeat: Number,
    val limit: Number
) : JSONConvertible
