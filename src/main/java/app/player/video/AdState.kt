/*
 * State naming which ad position plays next; posting it blocks transitions.
 */
package app.player.video

import app.ads.AdTracker.AdPosition2

data class AdState(val adPosition: AdPosition2) : PlaybackState
