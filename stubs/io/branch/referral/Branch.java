// Stand-in for the Branch SDK (io.branch.sdk.android), which no registry here serves. Only the
// members the app calls; it reaches no server: a session reads the deep-link parameters from the
// query of the link that opened the app, and tracking settings are kept in memory.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch instance;

    private JSONObject latestReferringParams = new JSONObject();
    private boolean trackingDisabled;
    private final Map<String, String> requestMetadata = new HashMap<>();

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static synchronized Branch getInstance() {
        return instance;
    }

    /**
     * The context is ignored here, whereas the SDK reads its Branch key and settings from the app
     * through it.
     */
    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) instance = new Branch();
        return instance;
    }

    /**
     * Empty here, so no logging is turned on, unlike the SDK.
     */
    public static void enableLogging() {
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(getAutoInstance(activity));
    }

    public JSONObject getLatestReferringParamsSync() {
        return latestReferringParams;
    }

    public boolean isTrackingDisabled() {
        return trackingDisabled;
    }

    public void disableTracking(boolean disableTracking) {
        trackingDisabled = disableTracking;
    }

    public void setRequestMetadata(String key, String value) {
        requestMetadata.put(key, value);
    }

    public Map<String, String> getRequestMetadata() {
        return requestMetadata;
    }

    /** Parameters of a link: its query parameters, and "+clicked_branch_link" when it carried any. */
    static JSONObject paramsOf(Uri data) throws JSONException {
        JSONObject params = new JSONObject();
        if (data == null || data.isOpaque() || data.getQueryParameterNames().isEmpty()) {
            params.put("+clicked_branch_link", false);
            return params;
        }
        for (String name : data.getQueryParameterNames()) {
            params.put(name, data.getQueryParameter(name));
        }
        params.put("+clicked_branch_link", true);
        return params;
    }

    public static class InitSessionBuilder {
        private final Branch branch;
        private BranchReferralInitListener callback;
        private Uri data;

        InitSessionBuilder(Branch branch) {
            this.branch = branch;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            BranchError error = null;
            try {
                branch.latestReferringParams = paramsOf(data);
            } catch (JSONException e) {
                error = new BranchError(e.getMessage());
            }
            // The callback runs before init returns, whereas the SDK answers later, once its
            // session request completes.
            if (callback != null) callback.onInitFinished(branch.latestReferringParams, error);
        }

        public void reInit() {
            if (data != null) {
                init();
            } else if (callback != null) {
                callback.onInitFinished(branch.latestReferringParams, null);
            }
        }
    }
}
