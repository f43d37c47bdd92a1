/*
 * Adds minVersion and storeUrl to the inherited text and title. The version stays a raw string
 * here, and nothing in this class parses or compares it.
 */
package rtl2.whitelabel.core.config.configinnerclasses;

import androidx.annotation.Keep;

@Keep
public class Mobile extends TextModel {
    private String minVersion;
    private String storeUrl;

    public String getMinVersion() {
        return minVersion;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }
}
