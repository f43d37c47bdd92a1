// Stand-in for the OM SDK's ad events, which no registry here serves: events are not reported.
package com.iab.omid.library.smartcliptv.adsession;

import com.iab.omid.library.smartcliptv.adsession.media.VastProperties;

public final class AdEvents {
    private AdEvents() {}

    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents();
    }

    public void impressionOccurred() {}

    public void loaded(VastProperties vastProperties) {}
}
