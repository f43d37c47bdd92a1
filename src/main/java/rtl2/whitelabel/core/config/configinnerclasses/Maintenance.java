/*
 * Adds one boolean flag to the inherited text and title. getMode and isMaintenance both read the
 * same field, which defaults to false.
 */
package rtl2.whitelabel.core.config.configinnerclasses;

import androidx.annotation.Keep;

@Keep
public class Maintenance extends TextModel {
    private boolean mode;

    public boolean getMode() {
        return mode;
    }

    public boolean isMaintenance() {
        return mode;
    }

    public void setMode(boolean mode) {
        this.mode = mode;
    }
}
