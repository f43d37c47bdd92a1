/*
 * Holds an ad identifier as a registry and a value, both required strings.
 */
package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.bridge.JSONConvertible

data class UniversalAdID(
        val idRegistry: String,
        val idValue: String
) : JSONConvertible
