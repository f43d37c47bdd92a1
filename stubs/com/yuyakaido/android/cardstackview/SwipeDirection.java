// Stand-in for the card stack view library's 1.x swipe direction (card-stack-view 1.x, which no
// registry here serves); the callers swipe cards left or right only.
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection {
    Left,
    Right
}
