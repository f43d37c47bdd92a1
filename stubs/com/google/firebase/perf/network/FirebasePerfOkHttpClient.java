// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, not served by any
// registry here): the call is executed as it is, without measuring it.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {}

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
