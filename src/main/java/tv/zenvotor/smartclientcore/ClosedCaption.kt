package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.bridge.JSONConvertible

/**
 * Provides a closed caption element
 */
data class ClosedCaption (
    /** Holds the url of the closed caption file. */
    val fileURL: String,
    /** Holds the type of the closed caption file. */
    val type: String,
    /** Holds the language of the closed caption. */
    val language: String,
    /** Holds the linearity of the closed caption. */
    val linearity: AdLinearityType
) : JSONConvertible
