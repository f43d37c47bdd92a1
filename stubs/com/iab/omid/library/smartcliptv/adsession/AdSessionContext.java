// Stand-in for the OM SDK's session context, which no registry here serves: no verification script
// is loaded, so it keeps nothing.
package com.iab.omid.library.smartcliptv.adsession;

import java.util.List;

public final class AdSessionContext {
    private AdSessionContext() {}

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String jsServiceContent,
            List<VerificationScriptResource> verificationScriptResources, String text, String otherText) {
        return new AdSessionContext();
    }
}
