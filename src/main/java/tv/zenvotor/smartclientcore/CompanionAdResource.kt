package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.bridge.JSONConvertible

/**
 * Provides a resource value like for example HTML tags.
 */
data class CompanionAdResource(
    val type: String,
    val resource: String
) : JSONConvertible
