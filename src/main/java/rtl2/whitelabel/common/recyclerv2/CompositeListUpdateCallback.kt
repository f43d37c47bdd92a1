/*
 * Sends each list update event to up to two receivers. The first is the adapter, wrapped in an
 * AdapterListUpdateCallback so events become notifyItem calls; the second is an optional extra
 * listener.
 */
package rtl2.whitelabel.common.recyclerv2

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

class CompositeListUpdateCallback(private val adapter: RecyclerView.Adapter<*>?, listUpdateCallback: ListUpdateCallback?) : ListUpdateCallback {

    private var callbacks: MutableList<ListUpdateCallback> = mutableListOf()

    /**
     * The adapter is added first, so it is notified before the extra listener. When both are null,
     * events go nowhere.
     */
    init {
        adapter?.let { callbacks.add(AdapterListUpdateCallback(adapter)) }
        listUpdateCallback?.let { callbacks.add(listUpdateCallback) }
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        callbacks.map {
            it.onChanged(position, count, payload)
        }
    }

    override fun onInserted(position: Int, count: Int) {
        callbacks.map {
            it.onInserted(position, count)
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        callbacks.map {
            it.onMoved(fromPosition, toPosition)
        }
    }

    override fun onRemoved(position: Int, count: Int) {
        callbacks.map {
            it.onRemoved(position, count)
        }
    }
}
