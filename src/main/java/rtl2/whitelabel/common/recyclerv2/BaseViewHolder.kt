/*
 * Base holder for adapter rows. bind stores the row's data and hands it to the subclass's
 * bindData, update receives partial-change payloads, and attaching to the window triggers
 * changeTheme. On each attach, the adapter also reports the row through trackItemSeeAction,
 * describing the current navigation screen.
 */
package rtl2.whitelabel.common.recyclerv2

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import rtl2.whitelabel.core.tracking.TrackParamsProvider
import app.navigation.NavigationActivityType
import app.navigation.NavigationEvent
import app.navigation.NavigationFragmentType
import app.navigation.NavigationStack
import tracking.ContentTracker

abstract class BaseViewHolder<Data>(val container: View) : RecyclerView.ViewHolder(container), LayoutContainer {

    override val containerView: View get() = container

    val context: Context get() = itemView.context
    val resources: Resources get() = context.resources

    var data: Data? = null

    open fun getTrackingParams(): TrackParamsProvider? = null

    open fun onClear() {}

    /**
     * The cast is unchecked, so wrong data types fail only where bindData uses them.
     */
    @Suppress("UNCHECKED_CAST")
    fun bind(data: Any?) {
        this.data = data as Data?
        bindData(data as Data)
    }

    open fun update(payload: Any) {}

    abstract fun bindData(data: Data)

    @CallSuper
    open fun onViewAttachedToWindow() {
        changeTheme()
    }

    open fun onViewDetachedFromWindow() {
    }

    @CallSuper
    protected open fun changeTheme() {
    }

    /**
     * Falls back to NEWS when the navigation stack has no current type. Tracking parameters are
     * handed over as a lambda over getTrackingParams.
     */
    fun trackItemSeeAction(trackingRecyclerItemsJob: ContentTracker) {
        trackingRecyclerItemsJob.trackContent(
            NavigationEvent(NavigationActivityType.MAIN, NavigationStack.currentType ?: NavigationFragmentType.NEWS, NavigationStack.currentPayload),
            { getTrackingParams() }
        )
    }
}
