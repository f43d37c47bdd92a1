/*
 * Holds a bid response id, currency and optional seat bid array.
 */
package io.ixvalor.androidads.headerbidder.ottoorbidder

class OttoOrbidderResult {
    val id: String = ""
    var seatbid: Array<Bid>? = null
        private set
    @Suppress("unused")
    val cur = ""
}
