package rtl2.whitelabel.utils;

import android.content.res.Resources;

/**
 * Converts dp to whole pixels with the system display density, so no context is needed.
 */
public class DimensionUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPixels(int dp) {
        return dpToPx(dp);
    }
}
