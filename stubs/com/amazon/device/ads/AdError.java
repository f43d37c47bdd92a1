// Stand-in for the Amazon Publisher Services SDK (com.amazon.android:aps-sdk, not served by any
// registry here): the error a failed bid request reports.
package com.amazon.device.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError(" + message + ")";
    }
}
