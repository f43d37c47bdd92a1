/*
 * Builds a row holder, given the parent and the adapter's reused inflater.
 */
package rtl2.whitelabel.common.recyclerv2

import android.view.LayoutInflater
import android.view.ViewGroup

interface ViewHolderFactory<Data> {
    fun create(parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<Data>
}
