/*
 * Pairs a button's action id with its label; the getters assert both non-null.
 */
package dialog

import android.util.Pair

open class DialogAction(actionId: Int?, label: String, private val dismissable: Boolean = false) :
    Pair<Int?, String>(actionId, label)
{
    val actionId: Int
        get() = first!!
    val label: String
        get() = second!!
}
