/*
 * Holds the settings an ad slot manager is set up with: the context and ad unit id given at
 * construction, plus optional Criteo, Yieldlab, Amazon, Orbidder and test-mode values. Properties
 * have private setters, so outside code changes them only through the set methods, and each of
 * these returns this same instance so calls can be chained.
 */
package io.ixvalor.androidads.adslots

import android.app.Application
import android.content.Context

class AdSlotManagerConfig(context: Context, adUnitId: String) {

    var context: Context = context
        private set
    var adUnitId: String = adUnitId
        private set
    var contentUrl: String = ""
        private set
    var criteoApplication: Application? = null
        private set
    var criteoAdUnit: String = ""
        private set
    var yieldlabKeyValues: HashMap<String, String> = HashMap()
        private set
    var amazonSlotId: String = ""
        private set
    var amazonAppId: String = ""
        private set
    var ottoOrbidderPlacementId: String = ""
        private set
    var testMode: Boolean = false
        private set

    fun setTestMode(testMode: Boolean): AdSlotManagerConfig {
        this.testMode = testMode
        return this
    }

    fun setAmazon(appId: String, slotId: String): AdSlotManagerConfig {
        this.amazonAppId = appId
        this.amazonSlotId = slotId
        return this
    }

    fun setCriteo(criteoAdUnitId: String, application: Application): AdSlotManagerConfig {
        this.criteoAdUnit = criteoAdUnitId
        this.criteoApplication = application
        return this
    }

    fun setOttoOrbidder(placementId: String): AdSlotManagerConfig {
        this.ottoOrbidderPlacementId = placementId
        return this
    }

    fun setYieldlab(yieldlabKeyValues: HashMap<String, String>): AdSlotManagerConfig {
        // Stores the caller's map itself rather than a copy, so later edits to that map show
        // through here.
        this.yieldlabKeyValues = yieldlabKeyValues
        return this
    }
}
