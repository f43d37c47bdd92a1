package rtl2.whitelabel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.ext.ViewExtKtKt;

/**
 * Static view helpers: visibility, size, margins, keyboard and fullscreen. In the size, bounds
 * and margin setters a value of -1 leaves that value unchanged. Null views and activities are
 * ignored.
 */
public class ViewUtils {

    private static final int UNCHANGED = -1;

    /**
     * VISIBLE when visible is true, otherwise GONE.
     */
    public static void setVisible(boolean visible, View... views) {
        for (View view : views) {
            if (view != null) {
                ViewExtKtKt.setVisible(view, visible);
            }
        }
    }

    public static void setVisibility(boolean visible, View... views) {
        setVisible(visible, views);
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setPinnedVisibility(boolean pinned, View pinnedIndicator) {
        setVisible(pinned, pinnedIndicator);
    }

    public static void setProgressVisible(boolean visible, ProgressBar progressBar) {
        setVisible(visible, progressBar);
    }

    public static void setSelected(boolean selected, View view) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public static void setBackground(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void clearFocus(View view) {
        if (view != null) {
            view.clearFocus();
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Bounds of the text as drawn by the paint, relative to the origin of its baseline.
     */
    public static Rect getTextBounds(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public static void setWidth(View view, int width) {
        setSize(view, width, UNCHANGED, UNCHANGED, UNCHANGED);
    }

    public static void setHeight(View view, int height) {
        setSize(view, UNCHANGED, height, UNCHANGED, UNCHANGED);
    }

    /**
     * Sets the layout width and height and the minimum width and height. A view without layout
     * params only gets the minimum sizes.
     */
    public static void setSize(View view, int width, int height, int minWidth, int minHeight) {
        if (view == null) {
            return;
        }
        if (minWidth != UNCHANGED) {
            view.setMinimumWidth(minWidth);
        }
        if (minHeight != UNCHANGED) {
            view.setMinimumHeight(minHeight);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (width != UNCHANGED) {
                params.width = width;
            }
            if (height != UNCHANGED) {
                params.height = height;
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * Moves the view's edges directly, as after a layout pass; the next layout of the parent
     * places it again.
     */
    public static void setBounds(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        if (left != UNCHANGED) {
            view.setLeft(left);
        }
        if (top != UNCHANGED) {
            view.setTop(top);
        }
        if (right != UNCHANGED) {
            view.setRight(right);
        }
        if (bottom != UNCHANGED) {
            view.setBottom(bottom);
        }
    }

    /**
     * Does nothing unless the view's layout params carry margins.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(
                left != UNCHANGED ? left : params.leftMargin,
                top != UNCHANGED ? top : params.topMargin,
                right != UNCHANGED ? right : params.rightMargin,
                bottom != UNCHANGED ? bottom : params.bottomMargin);
        view.setLayoutParams(params);
    }

    /**
     * Hides the soft keyboard of the activity's window, using the focused view when there is one.
     */
    public static void hideKeyboard(@Nullable Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        hideKeyboard(focused != null ? focused : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the status and navigation bars; a swipe from the edge shows them for a moment.
     */
    public static void enterFullscreen(@Nullable Activity activity) {
        WindowInsetsControllerCompat controller = insetsController(activity);
        if (controller != null) {
            controller.setSystemBarsBehavior(
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    public static void exitFullscreen(@Nullable Activity activity) {
        WindowInsetsControllerCompat controller = insetsController(activity);
        if (controller != null) {
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }

    public static void enterFullScreen(@Nullable Activity activity) {
        enterFullscreen(activity);
    }

    public static void exitFullScreen(@Nullable Activity activity) {
        exitFullscreen(activity);
    }

    /**
     * Landscape shows the content in fullscreen.
     */
    public static void applyLandscapeMode(@Nullable Activity activity) {
        enterFullscreen(activity);
    }

    public static void applyPortraitMode(@Nullable Activity activity) {
        exitFullscreen(activity);
    }

    @Nullable
    private static WindowInsetsControllerCompat insetsController(@Nullable Activity activity) {
        if (activity == null) {
            return null;
        }
        Window window = activity.getWindow();
        return new WindowInsetsControllerCompat(window, window.getDecorView());
    }
}
