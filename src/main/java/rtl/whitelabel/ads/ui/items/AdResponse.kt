/*
 * Listens to one banner ad slot and reports its outcome once: a loaded slot goes to the adapter
 * callback, and an empty or failed load sends null. Clicks, opens and closes are ignored. After
 * reporting, it removes the slot's first listener and drops the callback, so later events report
 * nothing.
 */
package rtl.whitelabel.ads.ui.items

import io.ixvalor.androidads.adslots.AdSlotListener
import io.ixvalor.androidads.adslots.banner.BannerAdSlot

class AdResponse(
    val index: Int,
    private val allPositionsCount: Int,
    private val bannerAdSlot: BannerAdSlot,
    private val addPadding: Boolean = false,
    private var adapterNotifyListener: RVItemsFactoryGujemsAds.AdapterNotifyListener?) :

    AdSlotListener {

    private fun deInitListeners(bannerAdSlot: BannerAdSlot) {
        bannerAdSlot.adSlotListeners.removeFirst()
        adapterNotifyListener = null
    }

    private fun notify(view: BannerAdSlot?) {
        adapterNotifyListener?.invoke(index, allPositionsCount, view, addPadding)
        deInitListeners(bannerAdSlot)
    }

    override fun onAdClicked() {}

    override fun onAdClosed() {}

    override fun onAdEmpty() {
        notify(null)
    }

    override fun onAdFailedToLoad(error: String) {
        notify(null)
    }

    override fun onAdLoaded() {
        notify(bannerAdSlot)
    }

    override fun onAdOpened() {}
}
