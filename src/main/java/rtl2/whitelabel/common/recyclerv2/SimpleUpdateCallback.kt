package rtl2.whitelabel.common.recyclerv2

import androidx.recyclerview.widget.ListUpdateCallback

/**
 * Ignores every list update, so a subclass overrides only the updates it cares about.
 */
abstract class SimpleUpdateCallback : ListUpdateCallback {

    override fun onInserted(position: Int, count: Int) {}

    override fun onRemoved(position: Int, count: Int) {}

    override fun onMoved(fromPosition: Int, toPosition: Int) {}

    override fun onChanged(position: Int, count: Int, payload: Any?) {}
}
