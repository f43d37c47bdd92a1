// Stand-in for Nielsen's App SDK callback (see AppSdk.java).
package com.nielsen.app.sdk;

public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int code, String description);
}
