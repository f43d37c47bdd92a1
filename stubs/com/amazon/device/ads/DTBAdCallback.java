// Stand-in for the Amazon Publisher Services SDK (com.amazon.android:aps-sdk, not served by any
// registry here): told how a bid request ended.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse response);
}
