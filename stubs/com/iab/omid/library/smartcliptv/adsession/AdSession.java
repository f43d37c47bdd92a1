// Stand-in for the OM SDK's ad session, which no registry here serves: it measures nothing, so
// starting, finishing and the views it is told about change nothing.
package com.iab.omid.library.smartcliptv.adsession;

import android.view.View;
import java.util.UUID;

public final class AdSession {
    private final String adSessionId = UUID.randomUUID().toString();

    private AdSession() {}

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return new AdSession();
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public void start() {}

    public void finish() {}

    public void registerAdView(View view) {}

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String text) {}

    public void removeAllFriendlyObstructions() {}
}
