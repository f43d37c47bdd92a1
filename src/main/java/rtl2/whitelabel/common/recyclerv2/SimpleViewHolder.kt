/*
 * Binding only stores the data in the base holder, and bindData draws nothing.
 */
package rtl2.whitelabel.common.recyclerv2

import android.view.View

open class SimpleViewHolder<Data>(container: View) : BaseViewHolder<Data>(container) {

    override fun bindData(data: Data) {
    }
}
