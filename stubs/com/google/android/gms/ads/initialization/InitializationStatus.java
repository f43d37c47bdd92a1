// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// any registry here): the status handed to the initialisation listener; callers read nothing of it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
