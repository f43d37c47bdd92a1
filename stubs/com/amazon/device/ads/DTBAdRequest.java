// Stand-in for the Amazon Publisher Services SDK (com.amazon.android:aps-sdk, not served by any
// registry here): a bid request. No bid service is called: every load reports no fill to the
// callback at once, so no response is ever handed out.
package com.amazon.device.ads;

public class DTBAdRequest {
    public void setSizes(DTBAdSize... sizes) {}

    public void loadAd(DTBAdCallback callback) {
        callback.onFailure(new AdError("No fill."));
    }
}
