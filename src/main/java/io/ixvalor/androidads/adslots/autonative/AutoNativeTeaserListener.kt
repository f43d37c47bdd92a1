/*
 * Called with a slot id and the teaser id found for it.
 */
package io.ixvalor.androidads.adslots.autonative

interface AutoNativeTeaserListener {
    fun onAutoNativeTeaserIdFound(adSlotId: Int, teaserId: String)
}
