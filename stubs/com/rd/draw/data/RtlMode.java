// Stand-in for the page indicator library's right-to-left setting (pageindicatorview, which no
// registry here serves); the callers only turn mirroring off.
package com.rd.draw.data;

public enum RtlMode {
    Off
}
