/*
 * Posted when idle arrives while ads load, so playback simply resumes.
 */
package app.player.video

class ContinuePlayingState: PlaybackState
