/*
 * Reports when the soft keyboard appears or disappears by watching global layout passes of the
 * activity's decor view. The height of the screen that the visible window frame does not cover is
 * taken as the keyboard height. The listener is added on resume and removed on pause, so this
 * object has to be observed by a lifecycle to report anything; on destroy it drops its references
 * to the view and the callback.
 */
package rtl2.whitelabel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class KeyboardUtil implements LifecycleObserver {

    private View decorView;
    private OnKeyboardVisibilityListener listener;
    private int keyboardHeight = 0;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            Context context = decorView.getContext();
            // A 2000-pixel screen with a visible frame ending at 1200 gives 800, so the keyboard
            // counts as shown.
            int heightDiff = context.getResources().getDisplayMetrics().heightPixels - r.bottom;
            // Only a change is reported; since keyboardHeight starts at 0, nothing is sent until
            // the first nonzero difference.
            if (keyboardHeight != heightDiff) {
                keyboardHeight = heightDiff;
                if (listener != null) {
                    // 0 when the keyboard is shown, 1 when it is hidden
                    listener.onVisibilityChanged(heightDiff > 0 ? 0 : 1);
                }
            }
        }
    };

    public KeyboardUtil(Activity activity, OnKeyboardVisibilityListener listener) {
        // The constructor does not register the layout listener; onResume does.
        decorView = activity.getWindow().getDecorView();
        this.listener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The listener is removed before decorView is cleared, since removeLayoutListener reads
        // decorView.
        removeLayoutListener();
        this.listener = null;
        this.decorView = null;
    }

    public void removeLayoutListener() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void addLayoutListener() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        removeLayoutListener();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        addLayoutListener();
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(int visibility);
    }
}
