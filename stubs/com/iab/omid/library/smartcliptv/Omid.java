// Stand-in for the IAB Open Measurement (OM) SDK in the partner build this package names, which no
// registry here serves: activating only marks it active; nothing is measured or sent.
package com.iab.omid.library.smartcliptv;

import android.content.Context;

public final class Omid {
    private static volatile boolean active;

    private Omid() {}

    public static void activate(Context context) {
        active = true;
    }

    public static boolean isActive() {
        return active;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
