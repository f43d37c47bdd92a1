// Stand-in for the Branch SDK's link properties (see io/branch/referral/Branch.java).
package io.branch.referral.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LinkProperties {
    private final Map<String, String> controlParams = new LinkedHashMap<>();
    /**
     * There is no addTag here, unlike the SDK, so tags can be added only through getTags().
     */
    private final ArrayList<String> tags = new ArrayList<>();
    private String feature;

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public String getFeature() {
        return feature;
    }

    public Map<String, String> getControlParams() {
        return controlParams;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}
