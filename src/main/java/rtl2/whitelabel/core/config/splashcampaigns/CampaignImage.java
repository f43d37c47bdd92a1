/*
 * Describes one splash image by pixel width and height, plus either a URL or a resource id, and
 * computes a ratio once in the constructor. Images sort by height alone, ascending, and
 * choosePortrait relies on that order to walk from short to tall. The ratio is kept as an int so
 * that equal shapes compare exactly.
 */
package rtl2.whitelabel.core.config.splashcampaigns;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class CampaignImage implements Comparable<CampaignImage> {

    public int width, height, ratio, resourceId = -1;
    public String url = null;
    public static final float RATIO_TRUNCATION = 1000.0f;

    public CampaignImage(int width, int height, String url) {
        this(width, height, -1, url);
    }

    public CampaignImage(int width, int height, int resId) {
        this(width, height, resId, null);
    }

    @Override
    public int compareTo(@NonNull CampaignImage o) {
        return Integer.compare(height, o.height);
    }

    public CampaignImage(int width, int height, int resId, String url) {
        this.width = width;
        this.height = height;
        ratio = calculateRatio(width, height);
        this.resourceId = resId;
        this.url = url;
    }

    /**
     * Divides the shorter side by the longer and keeps three digits. For 1080x1920 that is 0.5625,
     * times 1000, truncated to 562, and 1920x1080 also gives 562, so orientation is ignored. Equal
     * sides give 1000, and 0x0 gives NaN, which casts to 0.
     */
    public static int calculateRatio(int w, int h) {
        // always the smaller side divided by the larger side
        boolean isPortrait = w < h;
        float ratio = 0f;
        if (isPortrait) {
            ratio = (w / (float) h);
        } else {
            ratio = (h / (float) w);
        }
        return (int) ((float) ratio * RATIO_TRUNCATION);
    }
}
