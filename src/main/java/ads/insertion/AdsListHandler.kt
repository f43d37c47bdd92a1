/*
 * Hooks to filter, create and record ad positions; each has an empty default body, so an
 * implementer may override any subset of them.
 */
package ads.insertion

import androidx.recyclerview.widget.RecyclerView
import rtl2.whitelabel.core.ads.AdPosition

interface AdsListHandler {

    fun addLoadedAds(screenId: String?, adPositionsList: MutableList<AdPosition>){}

    fun filterLoadedAds(screenId: String?, adPositionsList: MutableList<AdPosition>){}

    fun createAds(adPositionsList: MutableList<AdPosition>, recyclerView: RecyclerView?, isAddIdfa: Boolean) {}

}
