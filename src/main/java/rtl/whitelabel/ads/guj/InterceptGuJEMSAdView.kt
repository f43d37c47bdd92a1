/*
 * A LinearLayout that reports each touch-down inside it to an optional click callback, without
 * taking the gesture from its children.
 */
package rtl.whitelabel.ads.guj

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.LinearLayout

@SuppressLint("ViewConstructor")
class InterceptGuJEMSAdView(
    context: Context,
    resId: Int,
    load: Boolean = false,
    private val onAdClick: (() -> Unit)? = null
) :
    LinearLayout(context) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    onAdClick?.invoke()
                }

            }
        }
        // Deferring to ViewGroup, which normally returns false, leaves the gesture with the
        // children, so the ad itself still gets the tap.
        return super.onInterceptTouchEvent(ev)
    }
}
