// Stand-in for the OM SDK's session configuration, which no registry here serves: it keeps nothing.
package com.iab.omid.library.smartcliptv.adsession;

public final class AdSessionConfiguration {
    private AdSessionConfiguration() {}

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType,
            ImpressionType impressionType, Owner owner, Owner otherOwner, boolean flag) {
        return new AdSessionConfiguration();
    }
}
