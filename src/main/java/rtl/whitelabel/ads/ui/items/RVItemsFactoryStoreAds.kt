/*
 * Builds Google Ad Manager banner views and places them into a RecyclerView's adapter list at
 * requested positions. createAds makes one hidden view per AdPosition on the main thread and
 * passes copies to loadAds. loadAds attaches a GoogleAdListener to each view and waits until as
 * many callbacks as views have arrived. It then hands the results to addLoadedAdsInAdapter, which
 * inserts or replaces AdItem entries in ascending position order. Separately, the companion's
 * preloadAds fills a shared list as its own ads finish loading.
 */
package rtl.whitelabel.ads.ui.items

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.ext.getAppController
import app.ext.hide
import app.feed.AdItem
import app.notification.NotificationChannelHelper
import app.util.Logger
import ads.insertion.AdsListHandler
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import rtl2.whitelabel.common.recyclerv2.RecyclerAdapter
import rtl2.whitelabel.core.ads.AdPosition

class RVItemsFactoryStoreAds : AdsListHandler, CoroutineScope {

    companion object {
        const val adUnitId = "/0000000000/Example-App/Example-App-Banner"

        /**
         * All four sizes are spread into setAdSizes, so a served ad may take any of these formats.
         */
        val adSizes = arrayOf(AdSize(300, 100), AdSize(300, 250), AdSize(300, 600), AdSize(320, 50))
        const val adUnitIdForVideos = "/0000000000/Example-App/Example-App-Outstream"
        val adRequest = AdManagerAdRequest.Builder().build()

        /**
         * Filled from listener callbacks, so entries arrive in completion order rather than index
         * order, and each failed load adds a null.
         */
        internal val preloadedAds = ArrayList<AdViewData?>()

        /**
         * The range 0..numberOfAds is inclusive, so the default of 12 creates 13 views with
         * indices 0 through 12.
         */
        fun preloadAds(context: Context, numberOfAds: Int = 12) {
            MobileAds.initialize(context) {}
            NotificationChannelHelper.deleteOfflineChannel(context)
            (0..numberOfAds).forEach { index ->
                val ad = AdManagerAdView(context)
                ad.adUnitId = adUnitId
                ad.setAdSizes(*adSizes)
                ad.hide()
                ad.adListener = GoogleAdListener(AdViewData(ad, index)) {
                    preloadedAds.add(it)
                }
                ad.loadAd(adRequest)
            }
        }
    }

    private val job: CompletableJob = Job()
    /**
     * A single thread, so coroutines launched without their own dispatcher run one at a time.
     */
    private val executorService: ExecutorService = Executors.newScheduledThreadPool(1)
    private val dispatcher: ExecutorCoroutineDispatcher = executorService.asCoroutineDispatcher()

    data class AdViewData(val view: AdManagerAdView, val position: Int)

    /**
     * Null entries and a missing adapter leave the list untouched. Positions are handled in
     * ascending order, so each later position is applied to a list that already holds the earlier
     * ads; with ads at 3 and 7, the ad at 7 lands after the one inserted at 3.
     */
    internal fun addLoadedAdsInAdapter(loadedAds: List<AdViewData?>, recyclerView: RecyclerView?) {
        val adapter: RecyclerAdapter? = recyclerView?.adapter as? RecyclerAdapter
        loadedAds.asSequence().sortedBy { it?.position }.forEach {
            if (it?.view != null) {

                val items = adapter?.items
                val oldItem = if (adapter != null && items != null) {
                    items.getOrNull(it.position)
                } else null
                // True only when an AdItem already occupies the position; an index past the end
                // yields null from getOrNull and therefore leads to the insert path.
                val isNewItem = oldItem is AdItem
                if (adapter != null && items != null) {
                    // An ad already sits at this position: replace it instead of inserting another one
                    if (isNewItem) {
                        items[it.position] = AdItem(it.view, it.position)
                        adapter.notifyItemChanged(it.position)
                    } else {
                        // A position past the current item count is placed at the end instead.
                        val insertAt = it.position.coerceAtMost(items.size)
                        // With 5 items and position 8, the ad is inserted at index 5, while the
                        // AdItem still records 8.
                        items.add(insertAt, AdItem(it.view, it.position))
                        adapter.notifyItemInserted(insertAt)
                    }
                }
            }
        }
    }

    /**
     * Failed loads also count toward the total, since they add null, so adsLoadingDone still fires
     * when some ads fail. An empty input list never triggers it.
     */
    internal fun loadAds(listOfAdViews: List<AdViewData>, adsLoadingDone: (List<AdViewData?>) -> Unit) {
        val loadedAds = arrayListOf<AdViewData?>()
        listOfAdViews.forEach { adView ->
            adView.view.adListener = GoogleAdListener(adView) {
                loadedAds.add(it)
                if (loadedAds.size == listOfAdViews.size) {
                    adsLoadingDone(loadedAds)
                }
            }
            adView.view.loadAd(adRequest)
        }
    }

    override fun createAds(adPositionsList: MutableList<AdPosition>, recyclerView: RecyclerView?, addIdfa: Boolean) {

        val listOfViewsToPreload = arrayListOf<AdViewData>()

        // The views are built on the main thread.
        launch(Dispatchers.Main) {

            adPositionsList.forEach {
                // Without a RecyclerView the views use the application context, and
                // addLoadedAdsInAdapter later finds no adapter to fill.
                val ad = AdManagerAdView(recyclerView?.context ?: getAppController())
                ad.adUnitId = adUnitId
                ad.setAdSizes(*adSizes)
                ad.hide()
                listOfViewsToPreload.add(AdViewData(ad, it.indexOfPosition))
            }

            // Loading and adapter notifications happen on the main thread as well.
            if (listOfViewsToPreload.isNotEmpty()) {
                // The copy fixes the expected callback count at the current number of views.
                loadAds(
                    ArrayList(listOfViewsToPreload),
                ) {
                    addLoadedAdsInAdapter(it, recyclerView)
                }
            }
        }

    }

    /**
     * launch(Dispatchers.Main) in createAds replaces the dispatcher but keeps this job as the
     * parent.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcher + job

    /**
     * A failed load reports null and a successful one reports its own AdViewData. The callback is
     * nullable, so a listener without one just logs.
     */
    class GoogleAdListener(val view: AdViewData, private val loadNext: ((AdViewData?) -> Unit)?) : AdListener() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            Logger.logDebug("GOOGLE ADS LOAD FAILED: $loadAdError")
            (loadNext)?.invoke(null)
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            Logger.logDebug("GOOGLE ADS LOADED: ${view.position}")
            (loadNext)?.invoke(view)
        }
    }
}
