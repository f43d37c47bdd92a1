/*
 * A WebView that acts as a nested scrolling child, so a scrolling parent can take part of a
 * vertical drag before and after the page handles it. onTouchEvent works on a copy of each event,
 * shifted by how far the view has moved in its window during the gesture. On each move it reports
 * to the parent as a pre-scroll and then as a scroll. It starts the nested scroll on down and
 * stops it on up or cancel. The NestedScrollingChild methods delegate to
 * NestedScrollingChildHelper.
 */
package rtl2.whitelabel.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedWebView extends WebView implements NestedScrollingChild {
    /**
     * Y of the previous move, corrected for any shift of the view in its window.
     */
    private int lastTouchY;
    /**
     * Scratch arrays reused across moves, with the Y value at index 1.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Total Y the view has shifted in its window during the current gesture; reset at each
     * ACTION_DOWN.
     */
    private int nestedScrollOffsetY;

    private NestedScrollingChildHelper childHelper;

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;
        // The copy is shifted and recycled, so the caller's event is left unchanged.
        final MotionEvent motionEvent = MotionEvent.obtain(event);
        final int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedScrollOffsetY = 0;
        }

        int eventY = (int) motionEvent.getY();
        // Adding the accumulated shift keeps the coordinates steady for WebView while the view
        // itself moves under the finger.
        motionEvent.offsetLocation(0, nestedScrollOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                returnValue = super.onTouchEvent(motionEvent);
                lastTouchY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves up; e.g. last 500 and now 470 give 30 px to
                // scroll.
                int deltaY = lastTouchY - eventY;

                // The parent goes first; e.g. if it consumes 20 of 30, deltaY drops to 10 and the
                // view's window shift is added to the running offset.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    lastTouchY = eventY - scrollOffset[1];
                    motionEvent.offsetLocation(0, -scrollOffset[1]);
                    nestedScrollOffsetY += scrollOffset[1];
                }

                returnValue = super.onTouchEvent(motionEvent);

                // Whatever deltaY is left after the parent's share is reported as unconsumed, so
                // the parent can also act on it after WebView has handled the event.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    motionEvent.offsetLocation(0, scrollOffset[1]);
                    nestedScrollOffsetY += scrollOffset[1];
                    lastTouchY -= scrollOffset[1];
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                returnValue = super.onTouchEvent(motionEvent);
                // Ends the nested scroll so the parent stops expecting further scroll deltas from
                // this gesture.
                stopNestedScroll();
                break;
            }
        }
        motionEvent.recycle();
        return returnValue;
    }

    // Delegate method calls to NestedScrollingChildHelper
    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, @Nullable @Size(value = 2) int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable @Size(value = 2) int[] consumed,
                                           @Nullable @Size(value = 2) int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }
}
