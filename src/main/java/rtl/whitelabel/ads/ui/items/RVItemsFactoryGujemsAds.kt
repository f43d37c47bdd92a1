/*
 * Loads one banner ad slot for each requested ad position. Once every slot has reported, it
 * inserts the loaded ones into a recycler adapter at their positions. Each slot gets an AdResponse
 * listener whose callback appends to a shared result list, and the callback that brings the list
 * up to the position count starts the insertion. Recording and filtering loaded ads are handed to
 * the ads manager.
 */
package rtl.whitelabel.ads.ui.items

import ads.insertion.AdsListHandler
import ads.insertion.AdsManager
import analytics.TrackingManager
import androidx.recyclerview.widget.RecyclerView
import consent.ConsentManager
import de.rtl2apps.loveisland.R
import app.ext.appController
import app.ext.getDrawable
import io.ixvalor.androidads.AdaAds
import io.ixvalor.androidads.adslots.AdSlotConfig
import io.ixvalor.androidads.adslots.DeviceType
import io.ixvalor.androidads.adslots.banner.BannerAdSlot
import app.util.Logger
import rtl.whitelabel.ads.guj.InterceptGuJEMSAdView
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.core.ads.AdPosition
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.config.ads.AdsConfig
import app.tracking.AdEvent2

class RVItemsFactoryGujemsAds : AdsListHandler {

    /**
     * The shared result list is filled only by the ad callbacks. With an empty position list, no
     * callback runs and adsLoadingDone is never called.
     */
    private fun loadGujemAds(adPositionsList: List<AdPosition>,
                             addIdfa: Boolean, adsLoadingDone: (MutableList<AdViewData>) -> Unit) {
        val resultList = mutableListOf<AdViewData>()

        adPositionsList.forEach { adPosition ->

            InterceptGuJEMSAdView(
                appController,
                R.layout.view_gujem_ad_generic,
                false
            ) {
                TrackingManager.onTrackEvent(AdEvent2("page", "post"))
            }

            val adSlotConfig = AdSlotConfig(
                1,
                true,
                true,
                DeviceType.PHONE
            ).apply {
                // Uses the first comma-separated zone entry, or "_default" when zone is null. For
                // example, zone "news,top" gives BASE_ZONE + "/news". With load false, loading
                // waits for loadAdSlot().
                adUnit = AdsConfig.BASE_ZONE + "/" + (adPosition.zone?.split(",")?.getOrNull(0) ?: "_default")
                load = false
            }

            val adSlot: BannerAdSlot = AdaAds.adsInterface.createBannerAdSlot(
                appController,
                adSlotConfig
            )

            val adResponse = AdResponse(
                adPosition.indexOfPosition, adPositionsList.size, adSlot, adPosition.addPadding) { i, all, gujem, paddingJ ->
                resultList.add(AdViewData(i, gujem, addPadding = paddingJ))
                // Completion counts every report, including empty and failed ones. For example,
                // with three positions, adsLoadingDone runs on the third report, whatever order
                // the reports arrive in. The same list object is passed on and is cleared by the
                // caller afterwards.
                if (resultList.size == all) {
                    adsLoadingDone(resultList)
                }
            }

            if (addIdfa) {
                val grunerUndJahr = ConfigsRepository.consent?.grunerUndJahr
                if (TrackingManager.trackingEnabled) {
                    ConsentManager.instance.foundVendors.contains(grunerUndJahr)
                }
            }
            // The listener is attached before loading so the result has somewhere to go. Loading
            // goes through the manager, which asks the consent manager first.
            adSlot.addListener(adResponse)

            AdaAds.adsInterface.loadAdSlot(adSlot)
        }
    }

    override fun createAds(
        adPositionsList: MutableList<AdPosition>,
        recyclerView: RecyclerView?,
        addIdfa: Boolean
    ) {
        Logger.logInfo("GUJEM: load ads: ${adPositionsList.size}")
        loadGujemAds(adPositionsList, addIdfa) { ads ->
            val rvAdapter = recyclerView?.adapter as? RecyclerAdapter
            val bg = getDrawable(R.color.ad_layout_bg)

            // Ascending order means earlier insertions shift later items before those are placed.
            // For example, results at 5 and 2 are inserted at 2 first, then at 5. A null slot is
            // skipped. An index up to the current item count is accepted, so an index equal to the
            // size appends at the end. With no adapter, the bound falls back to the index itself,
            // so the check passes but the adapter calls do nothing.
            ads.asSequence()
                .sortedBy { it.index }
                .forEach { adData ->
                    if (adData.bannerAdSlot != null && adData.index <= (rvAdapter?.items?.size ?: adData.index)) {
                        Logger.logVerbose("GUJEM: adding item on position: ${adData.index}")
                        // An ad item already at this index is removed first, so a reload replaces
                        // that ad rather than stacking a second one.
                        val hasAd = rvAdapter?.items?.getOrNull(adData.index) is RVItemGujemAd
                        if (hasAd) {
                            rvAdapter?.items?.removeAt(adData.index)
                            rvAdapter?.notifyItemRemoved(adData.index)
                        }

                        rvAdapter?.items?.add(
                            adData.index,
                            RVItemGujemAd(
                                bannerAdSlot = adData.bannerAdSlot!!,
                                position = adData.index,
                                addPadding = adData.addPadding,
                                bgDrawable = bg
                            )
                        )
                        Logger.logInfo("GUJEM ADS RELOADED => inserting new items: adapter is set: ${rvAdapter != null} , adding view on index =>" + adData.index)
                        rvAdapter?.notifyItemInserted(adData.index)
                    }
                }
            // Empties the shared result list once insertion is done.
            ads.clear()
        }
    }

    override fun addLoadedAds(screenId: String?, adPositionsList: MutableList<AdPosition>) {
        AdsManager.addLoadedAds(screenId, adPositionsList)
    }

    override fun filterLoadedAds(screenId: String?, adPositionsList: MutableList<AdPosition>) {
        AdsManager.filterLoadedAds(screenId, adPositionsList)
    }

    /**
     * Called by AdResponse with the slot's index, the total number of positions, the loaded slot
     * or null, and the padding flag.
     */
    fun interface AdapterNotifyListener {
        fun invoke(index: Int, allPositionsCount: Int, gujemsView: BannerAdSlot?, addPadding: Boolean)
    }

}
