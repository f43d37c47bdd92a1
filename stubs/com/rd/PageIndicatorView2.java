// Stand-in for the page indicator library's indicator view (pageindicatorview, which no registry
// here serves): a row of dots, left to right, with a filled dot on the selected page that follows
// the pager's scroll progress.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rd.draw.data.RtlMode;

public class PageIndicatorView2 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 0;
    private int radius;
    private int selected = 0;
    private float progress = 0f;

    public PageIndicatorView2(Context context) {
        this(context, null);
    }

    public PageIndicatorView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = radiusInPixels(4);
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /** Radius of a dot in dp. */
    public void setRadius(int radiusDp) {
        radius = radiusInPixels(radiusDp);
        requestLayout();
        invalidate();
    }

    /** The selected dot is drawn progress (0 to 1) of the way from position to the next dot. */
    public void setProgress(int position, float progress) {
        selected = position;
        this.progress = progress;
        invalidate();
    }

    public void setSelected(int position) {
        selected = position;
        progress = 0f;
        invalidate();
    }

    /** Only Off exists here: the dots always run left to right. */
    public void setRtlMode(RtlMode mode) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + Math.max(0, count * 4 * radius - 2 * radius);
        int height = getPaddingTop() + getPaddingBottom() + 2 * radius;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // dots are one diameter apart
        float step = 4f * radius;
        float startX = getPaddingLeft() + radius;
        float y = getPaddingTop() + radius;
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, y, radius, paint);
        }
        if (count > 0) {
            paint.setColor(Color.DKGRAY);
            float position = Math.min(selected + progress, count - 1);
            canvas.drawCircle(startX + position * step, y, radius, paint);
        }
    }

    private int radiusInPixels(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
