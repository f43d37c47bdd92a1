/*
 * Process-wide seen flags keyed by item id; unknown ids read as unseen, and ClipsFragment clears
 * all flags on view creation.
 */
package app.clips

object ItemStateStore {

    private val states = HashMap<Int, Boolean>()

    fun clear() {
        states.clear()
    }

    fun markUnseen(itemId: Int) {
        states[itemId] = false
    }

    fun markSeen(itemId: Int) {
        states[itemId] = true
    }

    fun isSeen(itemId: Int): Boolean {
        return states[itemId] ?: false
    }
}
