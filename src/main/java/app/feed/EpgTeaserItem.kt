/*
 * Shows the EPGData held by an EpgItemData as one recycler row built from rv_item_news_epg. All
 * filling of the row is left to EpgItemBinder. The view holder hands EpgItemBinder a
 * TimeViewsHolder, created lazily as its EpgItemControls. Each getter on TimeViewsHolder looks its
 * view up in containerView on every access and keeps no reference to it. The item's ad URL and
 * navigation listener are passed with each bind, and an update rebinds only when its payload is
 * EPGData.
 */
package app.feed

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth.ResourceIds
import app.epg.view.EpgItemBinder
import app.epg.view.EpgItemBinder.EpgItemControls
import app.navigation.NavigationEvent
import app.util.Logger
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem
import rtl2.whitelabel.core.epg.data.EPGData

class EpgTeaserItem(val epgItemData: EpgItemData, val navigationEventListener: ((navigationEvent: NavigationEvent) -> Unit)?) : RecyclerItem<EPGData>(epgItemData.epgData) {

    override fun getLayoutId(): Int {
        return R.layout.rv_item_news_epg
    }

    override fun getViewHolder(view: View): BaseViewHolder<EPGData> {
        return EpgTeaserViewHolder(view)
    }

    inner class EpgTeaserViewHolder(view: View) : BaseViewHolder<EPGData>(view) {

        /**
         * lazy creates the holder on first bind only. It stores no views, so one instance serves
         * every later rebind.
         */
        private val timeViews = lazy { TimeViewsHolder() }

        override fun bindData(data: EPGData) {
            Logger.logDebug("EPGADLINK link in binddata: " + epgItemData.adUrl)
            // The inner view holder reads epgItemData and navigationEventListener from the item
            // that created it.
            EpgItemBinder.bind(getTimeViews(), data, epgItemData.adUrl, navigationEventListener)
        }

        /**
         * Payloads of any other type are dropped without a rebind, and super.update is not called.
         */
        override fun update(payload: Any) {
            if (payload is EPGData) {
                bindData(payload)
            }
        }

        private fun getTimeViews() = timeViews.value

        inner class TimeViewsHolder : EpgItemControls {
            /**
             * Every getter throws if containerView is null. The hour and minute blocks share the
             * child ids tv_value and tv_unit. The hour_view or minute_view container is found
             * first, so the search is limited to the block that was asked for.
             */
            override val minuteView: TextView
                get() {
                    return containerView!!
                            .findViewById<View>(ResourceIds.minute_view)
                            .findViewById<AppCompatTextView>(ResourceIds.tv_value)
                }
            override val minuteUnitView: TextView
                get() {
                    return containerView!!
                            .findViewById<View>(ResourceIds.minute_view)
                            .findViewById<AppCompatTextView>(ResourceIds.tv_unit)
                }
            override val hourView: TextView
                get() {
                    return containerView!!
                            .findViewById<View>(ResourceIds.hour_view)
                            .findViewById<AppCompatTextView>(ResourceIds.tv_value)
                }
            override val hourUnitView: TextView
                get() {
                    return containerView!!
                            .findViewById<View>(ResourceIds.hour_view)
                            .findViewById<AppCompatTextView>(ResourceIds.tv_unit)
                }
            override val adView: View
                get() {
                    return containerView!!.findViewById<ConstraintLayout>(ResourceIds.ad_container)
                }
            override val epgView: View
                get() {
                    return containerView!!.findViewById<ConstraintLayout>(ResourceIds.ll_time_container)
                }

            /**
             * The Button type is inferred from the property type. The plain findViewById matches
             * whatever view carries epgButton.
             */
            override val chatButton: Button
                get() {
                    return containerView!!.findViewById(ResourceIds.epgButton)
                }
        }
    }

}
