/*
 * Stores one splash campaign as strings: start and end dates in the form DateUtils parses, the
 * chosen image URL, the local file name, and the path where the image was saved.
 * CampaignsIntentService fills these fields and saves the model through PreferencesManager. On the
 * next run it compares the stored URL with the new one to decide whether to download again.
 */
package rtl2.whitelabel.core.config.splashcampaigns;

import androidx.annotation.Keep;

@Keep
public class CampaignModel {
    private String endDate;
    private String startDate;
    private String imagePathPort;
    private String filenamePort;
    private String imageURLPort;

    public String getEndDate() {
        return endDate;
    }

    public String getFilenamePort() {
        return filenamePort;
    }

    public String getImagePathPort() {
        return imagePathPort;
    }

    public String getImageURLPort() {
        return imageURLPort;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFilenamePort(String filenamePort) {
        this.filenamePort = filenamePort;
    }

    public void setImagePathPort(String imagePathPort) {
        this.imagePathPort = imagePathPort;
    }

    public void setImageURLPort(String imageURLPort) {
        this.imageURLPort = imageURLPort;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
