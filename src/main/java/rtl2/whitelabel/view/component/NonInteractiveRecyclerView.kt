/*
 * A RecyclerView whose touch handling can be switched off through touchEnabled.
 */
package rtl2.whitelabel.view.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class NonInteractiveRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var touchEnabled = true

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // When disabled, it reports the event as handled without passing it to RecyclerView, so no
        // scrolling or flinging happens.
        return if (touchEnabled) super.onTouchEvent(e) else true
    }
}
