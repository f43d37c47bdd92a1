/*
 * Supplies one ad insertion run: ad positions, target RecyclerView, screen key, and an isAddIdfa
 * flag that defaults to false.
 */
package ads.insertion

import androidx.recyclerview.widget.RecyclerView
import rtl2.whitelabel.core.ads.AdPosition

interface AdsFactoryData {
    fun getAdPositions(): List<AdPosition>
    fun getRecyclerView(): RecyclerView?
    val isAddIdfa: Boolean
        get() = false
    val screenId: String?
}
