/*
 * Holds the global core settings passed to setup, with defaults for every field, convertible to
 * JSON for the bridge.
 */
package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.bridge.JSONConvertible
import tv.zenvotor.smartclientcore.bridge.URLHandler

data class GlobalConfig(
    val debug: Boolean = false,
    val blockInsecureURL: Boolean = true,
    val maxWrapperDepth: Number = 10,
    val adRequestMethod: AD_REQUEST_METHOD = AD_REQUEST_METHOD.XHR,
    val adVerification: AdVerificationConfig = AdVerificationConfig(),
    val skipOffset : Number? = -1,
    val timeouts : Timeouts = Timeouts(),
    val trackImpressionOnStart : Boolean = false,
    val trackSkippedQuartiles: Boolean = false,
    val viewability: AdViewabilityConfig = AdViewabilityConfig(),
    val urlhandler : URLHandler = URLHandler()
) : JSONConvertible

/** How the core requests ads. */
enum class AD_REQUEST_METHOD { XHR }
