/*
 * A ViewPager that lets a TouchImageView child keep a horizontal drag while that child can still
 * scroll, and that can block all touch input through a flag. canScroll decides for each child
 * whether the pager yields the gesture. dispatchTouchEvent drops every event while swiping is
 * disabled.
 */
package rtl2.whitelabel.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ortiz.touch.TouchImageView;

public class TouchImageViewViewPager extends ViewPager {
    private boolean swipingDisabled;

    public TouchImageViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // dx is the finger's movement, so it is negated to ask whether the image content can
        // scroll in the opposite direction.
        if (v instanceof TouchImageView) {
            // a TouchImageView that can still scroll horizontally keeps the gesture instead of the pager
            return ((TouchImageView) v).canScrollHorizontallyFroyo(-dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled, events are not dispatched at all, so neither the pager nor the page
        // content receives any touch.
        return !swipingDisabled && super.dispatchTouchEvent(ev);
    }

    public void setDisableSwiping(boolean disableSwiping) {
        this.swipingDisabled = disableSwiping;
    }
}
