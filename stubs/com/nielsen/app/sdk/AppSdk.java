// Stand-in for Nielsen's App SDK, which no registry here serves. Only the members the app calls:
// each call is recorded as one entry (name and JSON or value) and sent nowhere; the notifier hears
// of the start-up.
package com.nielsen.app.sdk;

import android.content.Context;
import android.util.Pair;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class AppSdk {
    private final JSONObject config;
    private final List<Pair<String, String>> calls = new ArrayList<>();

    public AppSdk(Context context, JSONObject config, IAppNotifier notifier) {
        this.config = config;
        if (notifier != null) notifier.onAppSdkEvent(System.currentTimeMillis(), 0, "AppSdk started");
    }

    public void loadMetadata(JSONObject metadata) {
        record("loadMetadata", String.valueOf(metadata));
    }

    public void play(JSONObject channelInfo) {
        record("play", String.valueOf(channelInfo));
    }

    public void setPlayheadPosition(long position) {
        record("setPlayheadPosition", Long.toString(position));
    }

    public void stop() {
        record("stop", null);
    }

    public void end() {
        record("end", null);
    }

    public JSONObject getConfig() {
        return config;
    }

    /** The calls made so far, oldest first. */
    public synchronized List<Pair<String, String>> getCalls() {
        return new ArrayList<>(calls);
    }

    private synchronized void record(String name, String value) {
        calls.add(Pair.create(name, value));
    }
}
