/*
 * Carries one link URL as a payload; @Keep stops code shrinking from removing or renaming the
 * class and its public field.
 */
package rtl2.whitelabel.modules.webview;

import androidx.annotation.Keep;

import rtl2.whitelabel.core.BasePayload;

@Keep
public class WebLinkPayload extends BasePayload {
    public String linkURL;

    public WebLinkPayload(String url) {
        this.linkURL = url;
    }
}
