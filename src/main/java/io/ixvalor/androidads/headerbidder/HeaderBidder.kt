/*
 * Base for header bidders: evaluateRequest calls request() only when active and not running,
 * marking running first so repeat calls are ignored until requestFinished clears it. Setting
 * answerReceived announces the bidder via EventBus; appendToAdCall adds bidder data to an ad
 * request builder.
 */
package io.ixvalor.androidads.headerbidder

import com.google.android.gms.ads.admanager.AdManagerAdRequest

import io.ixvalor.androidads.adslots.AdSizeConfig
import io.ixvalor.androidads.adslots.AdSlotManagerConfig
import io.ixvalor.androidads.events.HeaderBidderReadyEvent

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Abstract HeaderBidder
 */
abstract class HeaderBidder {

    var active: Boolean = false
    var answerReceived : Boolean = false
        set(value) {
            field = value
            // Posts on every assignment, even when the value is false or unchanged.
            EventBus.getDefault().post(HeaderBidderReadyEvent(this))
        }
    var running : Boolean = false

    open fun evaluateRequest() {
        Timber.i("runRequest called on %s. Running: %s", this.nameOfHeaderBidder, this.running)
        if (!running && active) {
            running = true
            request()
        }
    }
    abstract fun request()

    fun requestFinished() {
        running = false
    }

    abstract val nameOfHeaderBidder: String
    abstract fun init(adSlotManagerConfig: AdSlotManagerConfig)

    abstract fun appendToAdCall(builder: AdManagerAdRequest.Builder, allAdSlotSizeConfigs: ArrayList<AdSizeConfig>)
}
