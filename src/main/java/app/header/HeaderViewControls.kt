/*
 * Describes the views a header exposes to HeaderViewBinder; any may be null, and the binder skips
 * null ones.
 */
package app.header

import android.view.View
import android.widget.ImageView

interface HeaderViewControls {
    val logoView: ImageView?

    val rightSideView: ImageView?

    val closeView: View?

    val extraView: View?

    val userView: View? get() = null

    /**
     * Like userView, refreshView and backView default to null, so implementers override only those
     * their header has.
     */
    val refreshView: View? get() = null

    val backView: View? get() = null

    object HeaderViewControlsDefaults {

        fun defaultExtraView(headerViewControls: HeaderViewControls): View? = null

        fun defaultUserView(headerViewControls: HeaderViewControls): View? = null

        fun defaultCloseView(headerViewControls: HeaderViewControls): View? = null
    }
}
