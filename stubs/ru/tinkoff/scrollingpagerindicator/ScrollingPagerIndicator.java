// Stand-in for ScrollingPagerIndicator (ru.tinkoff.scrollingpagerindicator, not served here): a row of
// dots, one per item of the attached RecyclerView, the dot of the current item drawn larger.
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollingPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    /**
     * XML attributes are ignored here, whereas the library reads its dot colours and sizes from
     * them.
     */
    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                invalidate();
            }
        });
        invalidate();
    }

    private int currentItem() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) return 0;
        int pos = ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        return pos == RecyclerView.NO_POSITION ? ((LinearLayoutManager) lm).findFirstVisibleItemPosition() : pos;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recyclerView == null || recyclerView.getAdapter() == null) return;
        int count = recyclerView.getAdapter().getItemCount();
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2f;
        int current = currentItem();
        // Every item gets a dot here, whereas the library shows a limited number of dots and
        // scrolls them.
        for (int i = 0; i < count; i++, x += step) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x, getHeight() / 2f, i == current ? radius * 1.5f : radius, paint);
        }
    }
}
