package app.feed

import android.view.View
import androidx.core.view.isVisible
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

/**
 * Row under the EPG teaser; the subscription banner is shown only when displaySubscriptionBanner is set.
 */
class SubscriptionBannerItem(displaySubscriptionBanner: Boolean) : RecyclerItem<Boolean>(displaySubscriptionBanner) {

    override fun getLayoutId(): Int = R.layout.view_subscription

    override fun getViewHolder(view: View): BaseViewHolder<Boolean> = object : BaseViewHolder<Boolean>(view) {
        override fun bindData(data: Boolean) {
            itemView.isVisible = data
        }
    }
}
