// Stand-in for TouchImageView 1.x (com.github.MikeOrtiz:TouchImageView, served only by JitPack): an
// ImageView; the project only asks it whether it can still scroll horizontally.
package com.ortiz.touch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pre-API-14 form of canScrollHorizontally: negative direction = towards the left edge. */
    public boolean canScrollHorizontallyFroyo(int direction) {
        return canScrollHorizontally(direction);
    }
}
