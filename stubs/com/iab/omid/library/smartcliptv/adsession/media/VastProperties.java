// Stand-in for the OM SDK's VAST properties, which no registry here serves: they keep nothing.
package com.iab.omid.library.smartcliptv.adsession.media;

public final class VastProperties {
    private VastProperties() {}

    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean flag, Position position) {
        return new VastProperties();
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean flag, Position position) {
        return new VastProperties();
    }
}
