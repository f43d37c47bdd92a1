// Stand-in for the Branch SDK's event (see io/branch/referral/Branch.java): records its name and
// custom data; logEvent keeps it in the list of logged events and sends nothing.
package io.branch.referral.util;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchEvent {
    private static final List<BranchEvent> logged = new ArrayList<>();

    private final String eventName;
    private final Map<String, String> customData = new HashMap<>();

    public BranchEvent(String eventName) {
        this.eventName = eventName;
    }

    public BranchEvent(BRANCH_STANDARD_EVENT event) {
        this.eventName = event.name();
    }

    public BranchEvent addCustomDataProperty(String key, String value) {
        customData.put(key, value);
        return this;
    }

    public boolean logEvent(Context context) {
        synchronized (logged) {
            logged.add(this);
        }
        return true;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public static List<BranchEvent> getLoggedEvents() {
        synchronized (logged) {
            return new ArrayList<>(logged);
        }
    }
}
