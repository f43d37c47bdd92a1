// Stand-in for the secure-pref-manager library's set-up call, which no registry here serves:
// SecurePrefManager keeps plain private preferences, so there is nothing to set up.
package com.prashantsolanki.secureprefmanager;

import android.content.Context;

public final class SecurePrefManagerInit {
    private SecurePrefManagerInit() {}

    public static final class Initializer {
        public Initializer(Context context) {}

        public Initializer useEncryption(boolean useEncryption) {
            return this;
        }

        public void initialize() {}
    }
}
