/*
 * Base for Maintenance and Mobile that holds a text and a title. It exposes getters only and
 * declares no setters.
 */
package rtl2.whitelabel.core.config.configinnerclasses;

import androidx.annotation.Keep;

@Keep
public class TextModel {
    private String text;
    private String title;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
