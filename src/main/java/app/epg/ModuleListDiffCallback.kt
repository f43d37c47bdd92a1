/*
 * Compares two module lists for a RecyclerView list diff and records whether any difference was
 * reported. Items count as the same when moduleType and title match, and their contents count as
 * the same when ids match. Because the class is also a ListUpdateCallback, it can receive the
 * dispatched updates, and each of its four update callbacks sets isChanged.
 */
package app.epg

import android.text.TextUtils
import androidx.recyclerview.widget.ListUpdateCallback
import app.util.Logger.logDebug
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.utils.ListDiffCallback

open class ModuleListDiffCallback(oldItems: List<Module>, newItems: List<Module>) :
    ListDiffCallback<List<Module>>(
        oldItems,
        newItems
    ), ListUpdateCallback {

    /**
     * This class only ever sets the flag to true and never resets it, so a fresh instance is
     * needed for each comparison; every read also logs the value.
     */
    var isChanged = false
        private set
        get() {
            logDebug("CONFIG data is updated: $field")
            return field
        }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Safe calls let null entries be compared, and TextUtils.equals treats two null titles as
        // equal.
        return oldItem?.moduleType == newItem?.moduleType && TextUtils.equals(
            oldItem?.title,
            newItem?.title
        )
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Equal ids are enough for contents to match, so other field changes do not trigger
        // onChanged.
        return oldItem?.id == newItem?.id
    }

    override fun onInserted(position: Int, count: Int) {
        isChanged = true
    }

    override fun onRemoved(position: Int, count: Int) {
        isChanged = true
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        isChanged = true
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        isChanged = true
    }
}
