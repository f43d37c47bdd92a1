// Stand-in for the Amazon Publisher Services SDK (com.amazon.android:aps-sdk, not served by any
// registry here): registration and settings, which nothing here reads because no bid service is
// called.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    public enum ConsentStatus { EXPLICIT_YES }

    private AdRegistration() {}

    public static AdRegistration getInstance(String appKey, Context context) {
        return new AdRegistration();
    }

    public static void setMRAIDSupportedVersions(String[] versions) {}

    public static void setMRAIDPolicy(MRAIDPolicy policy) {}

    public static void enableTesting(boolean enabled) {}

    public static void setConsentStatus(ConsentStatus status) {}
}
