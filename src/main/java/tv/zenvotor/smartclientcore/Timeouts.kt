/*
 * Holds default timeout values, one per request or playback stage, as a JSONConvertible data
 * class; callers override single values with named arguments.
 */
package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.bridge.JSONConvertible

data class Timeouts(
        val adRequest: Number = 1,
        val adRequestChain: Number = 2,
        val adSlotRequest: Number = 4,
        val contentRequest: Number = 3,
        val nonlinearMaxDuration: Number = 10,
        val videoRequest: Number = 3,
        val vpaidReadiness: Number = 3,
        val vpaidRequest: Number = 1
) : JSONConvertible
