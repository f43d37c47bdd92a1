/*
 * Requested to mark ads as loading and post a mid-roll ad state.
 */
package app.player.video

class MidRollState: PlaybackState
