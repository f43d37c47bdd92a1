/*
 * Provides shared binding for feed rows. Subclasses expose an optional counter, pinned and timer
 * view by overriding the getters. bindData then shows the pin for pinned items, shows a "time is
 * over" label for items that are no longer opened, and hands the counter view to the ads label
 * binder. Any getter left returning null skips its step.
 */
package app.feed3

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.ext.hide
import app.ext.setPrecomputedText
import app.ext.setVisible
import app.ext.show
import app.feed2.FeedHeaderBinder
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.common.recyclerv2.BaseViewHolder
import rtl2.whitelabel.core.tracking.TrackParamsProvider

abstract class BaseFeedViewHolder(view: View) : BaseViewHolder<FeedItemData>(view) {
    open fun getCounterView(): TextView? = null
    open fun getPinnedView(): View? = null
    open fun getTimerView(): AppCompatTextView? = null

    override fun bindData(data: FeedItemData) {
        getPinnedView()?.setVisible(data.feedDataItem.isPinnedItem())

        getTimerView()?.run {
            // The label is hidden again for opened items, so a recycled row does not keep it.
            if (!data.feedDataItem.isOpened()) {
                show()
                setPrecomputedText(itemView.context.resources.getString(R.string.label_time_is_over))
            } else {
                hide()
            }
        }
        FeedHeaderBinder.bindAdsLabel(data.feedDataItem, getCounterView())
    }

    /**
     * Stays null until data has been bound.
     */
    override fun getTrackingParams(): TrackParamsProvider? = data?.feedDataItem
}
