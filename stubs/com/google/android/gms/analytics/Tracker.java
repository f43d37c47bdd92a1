// Stand-in for Google Analytics' tracker (see GoogleAnalytics.java): holds its fields ("&tid",
// "&cid" client id, "&cd" screen name) and records each hit, merged with those fields.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
        fields.put("&cid", UUID.randomUUID().toString());
    }

    public synchronized String get(String key) {
        return fields.get(key);
    }

    private synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        sentHits.add(hit);
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
