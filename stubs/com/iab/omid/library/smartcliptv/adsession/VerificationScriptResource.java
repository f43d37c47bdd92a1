// Stand-in for the OM SDK's verification script resource, which no registry here serves: scripts
// are never loaded, so it keeps nothing.
package com.iab.omid.library.smartcliptv.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    private VerificationScriptResource() {}

    public static VerificationScriptResource createVerificationScriptResourceWithParameters(String vendor, URL url,
            String verificationParameters) {
        return new VerificationScriptResource();
    }

    public static VerificationScriptResource createVerificationScriptResourceWithoutParameters(URL url) {
        return new VerificationScriptResource();
    }
}
