/*
 * Carries a part indicator position and a click-event flag, true unless given.
 */
package playback

data class PartSelected(val partIndicatorPosition: Int, val clickEvent: Boolean = true)
