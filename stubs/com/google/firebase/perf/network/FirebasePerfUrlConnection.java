// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, not served by any
// registry here): the connection is handed back as it is, without measuring it.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
