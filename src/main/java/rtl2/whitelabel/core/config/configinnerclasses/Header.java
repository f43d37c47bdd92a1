/*
 * Holds five independent string fields for a header, each with a plain getter and setter and no
 * checks, so any of them stays null until set. @Keep stops code shrinking from removing or
 * renaming the class, so anything that fills its fields by name still finds them.
 */
package rtl2.whitelabel.core.config.configinnerclasses;

import androidx.annotation.Keep;

@Keep
public class Header {
    private String backgroundImageUrl;
    private String logoUrl;
    private String sponsorImageUrl;
    private String sponsorUrl;
    private String title;

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getSponsorImageUrl() {
        return sponsorImageUrl;
    }

    public String getSponsorUrl() {
        return sponsorUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setSponsorImageUrl(String sponsorImageUrl) {
        this.sponsorImageUrl = sponsorImageUrl;
    }

    public void setSponsorUrl(String sponsorUrl) {
        this.sponsorUrl = sponsorUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
