/*
 * Pairs row data with its own holder factory: create inflates getLayoutId into the parent without
 * attaching it, then wraps the view with getViewHolder. viewHolderId defaults to the runtime class
 * name, so each subclass gets one view type.
 */
package rtl2.whitelabel.common.recyclerv2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * @param Data the view holder data type
 */
abstract class RecyclerItem<Data>(val data: Data) : ViewHolderFactory<Data> {

    open var viewHolderId: String = this::class.java.name

    abstract fun getViewHolder(view: View): BaseViewHolder<Data>

    @LayoutRes
    abstract fun getLayoutId(): Int

    // ViewHolderFactory
    override fun create(parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<Data> {
        val view = inflater.inflate(getLayoutId(), parent, false)
        return getViewHolder(view)
    }

    val creator: ViewHolderFactory<Data>
        get() = this
}
