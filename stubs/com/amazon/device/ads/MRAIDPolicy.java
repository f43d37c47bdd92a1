// Stand-in for the Amazon Publisher Services SDK (com.amazon.android:aps-sdk, not served by any
// registry here): the rich-media policy setting.
package com.amazon.device.ads;

public enum MRAIDPolicy { CUSTOM }
