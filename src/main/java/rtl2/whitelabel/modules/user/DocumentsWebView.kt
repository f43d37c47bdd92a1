/*
 * A web view that reports when its content has been scrolled to within a set distance of the
 * bottom. The listener and that distance are set together by setBottomReachedListener. Each scroll
 * change checks the remaining gap and calls the listener every time it is within range, so it can
 * fire many times.
 */
package rtl2.whitelabel.modules.user

import android.view.View

/**
 * Custom WebView with a possibility to listen that user has scrolled WebView content to bottom
 */
class DocumentsWebView @kotlin.jvm.JvmOverloads constructor(context: android.content.Context, attrs: android.util.AttributeSet? = null) : android.webkit.WebView(context, attrs) {

    private var bottomReachedListener: OnBottomReachedListener? = null
    private var allowedDifference = 0

    /**
     * Another way to reach the same listener; setting it here leaves allowedDifference unchanged,
     * and that value starts at 0.
     */
    var mOnBottomReachedListener: OnBottomReachedListener?
        get() = bottomReachedListener
        set(onBottomReachedListener) {
            bottomReachedListener = onBottomReachedListener
        }

    override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {

        if (mOnBottomReachedListener != null) {
            // The content left below the viewport is the scroll range minus (view height + scroll
            // top); e.g. range 3000, height 1000, top 1970 leaves 30, which passes with an allowed
            // difference of 40.
            if (computeVerticalScrollRange() - (height + top) <= allowedDifference) {
                mOnBottomReachedListener?.onBottomReached(this)
            }
        }
        super.onScrollChanged(left, top, oldLeft, oldTop)
    }

    fun setBottomReachedListener(bottomReachedListener: OnBottomReachedListener?, allowedDifference: Int) {
        this.bottomReachedListener = bottomReachedListener
        this.allowedDifference = allowedDifference
    }

    /**
     * Listener to listen to the bottom reached event
     */
    interface OnBottomReachedListener {
        fun onBottomReached(v: View?)
    }
}
