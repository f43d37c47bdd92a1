/*
 * Inserts ads into list screens and keeps, per screen, the ad position numbers already placed, so
 * that a later run on the same screen can skip them. processFactoryData chooses a factory by
 * feature flag and calls filterLoadedAds, createAds and addLoadedAds on it in that order.
 * AdsManager's own filterLoadedAds and addLoadedAds read and update the shared loadedAds map.
 * While a subscription is active, processing and bookkeeping both return early, but resetScreenAds
 * still runs.
 */
package ads.insertion

import app.ext.ifNotEmpty
import rtl.whitelabel.ads.ui.items.RVItemsFactoryGujemsAds
import rtl.whitelabel.ads.ui.items.RVItemsFactoryStoreAds
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.CoreController.Companion.featuresConfig
import subscription.NoOpSubscriptionManager

object AdsManager : AdsListHandler {

    // Ad positions already placed, per screen
    private val loadedAds = HashMap<String, MutableList<AdPosition>>()

    fun processFactoryData(adsFactoryData: AdsFactoryData) {
        if (NoOpSubscriptionManager.isSubscriptionActive()) return
        // The positions are copied into a mutable list, so filtering can remove entries in place
        // and createAds and addLoadedAds see only what is left.
        val adsPositions = adsFactoryData.getAdPositions().toMutableList()
        val rv = adsFactoryData.getRecyclerView()
        val isAddIdfa = adsFactoryData.isAddIdfa
        val screenId = adsFactoryData.screenId
        // An empty position list skips choosing a factory, so nothing is created or recorded.
        adsPositions.ifNotEmpty { positions ->
            val factory = if (featuresConfig.isGujemsEnabled()) {
                RVItemsFactoryGujemsAds()
            } else {
                RVItemsFactoryStoreAds()
            }
            factory.filterLoadedAds(screenId,positions)
            factory.createAds(positions, rv,isAddIdfa)
            factory.addLoadedAds(screenId,positions)
        }
    }

    override fun addLoadedAds(screenId: String?, adPositionsList: MutableList<AdPosition>) {
        // A null screenId records nothing, because the map is keyed by screen.
        if (screenId == null || NoOpSubscriptionManager.isSubscriptionActive()) return
        if (!loadedAds.containsKey(screenId)) {
            loadedAds[screenId] = mutableListOf()
        }
        // Entries are appended without de-duplication, so a position recorded twice appears twice.
        loadedAds[screenId]?.addAll(adPositionsList)
    }

    // Drops the positions that already hold an ad on this screen
    override fun filterLoadedAds(screenId: String?, adPositionsList: MutableList<AdPosition>) {
        if (screenId == null || NoOpSubscriptionManager.isSubscriptionActive()) return
        // The match is by adsPositionNumber only, not by object: with [2, 5] recorded for a
        // screen, an incoming [2, 3, 5] is reduced to [3]. An unknown screen leaves the list
        // unchanged.
        val loadedAdsForScreen = loadedAds[screenId]
        val loadedAdsPageIds = mutableListOf<Int>()
        loadedAdsForScreen?.forEach {
            loadedAdsPageIds.add(it.adsPositionNumber)
        }
        if (loadedAdsPageIds.isNotEmpty()) {
            adPositionsList.removeAll {
                it.adsPositionNumber in loadedAdsPageIds
            }
        }
    }

    fun resetScreenAds(screenTag: String?) {
        if (screenTag == null) return
        // The key is kept with an empty list instead of being removed, so the next filter finds
        // nothing to drop. This reset is not gated by the subscription check.
        loadedAds[screenTag] = mutableListOf()
    }

}
