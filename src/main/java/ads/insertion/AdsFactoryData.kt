package ads.insertion

import androidx.recyclerview.widget.RecyclerView
import rtl2.whitelabel.core.ads.AdPosition

interface AdsFactoryData {
    val adPositions: MutableList<AdPosition>
    val recyclerView: RecyclerView?
    val isAddIdfa: Boolean
        get() = false
    /**
     * A null screen id makes AdsManager skip its per-screen bookkeeping.
     */
    fun getScreenId(): String?
}
