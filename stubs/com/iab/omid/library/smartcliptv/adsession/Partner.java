// Stand-in for the OM SDK's integration partner, which no registry here serves: it keeps nothing.
package com.iab.omid.library.smartcliptv.adsession;

public final class Partner {
    private Partner() {}

    public static Partner createPartner(String name, String version) {
        return new Partner();
    }
}
