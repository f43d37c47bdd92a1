// Stand-in for the Amazon Publisher Services SDK (com.amazon.android:aps-sdk, not served by any
// registry here): a bid, read as ad-request targeting. The stand-in request never hands one out.
package com.amazon.device.ads;

import java.util.List;
import java.util.Map;

public abstract class DTBAdResponse {
    public abstract Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams();
}
