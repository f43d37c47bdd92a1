/*
 * Lists the states an ad playback can report: started, ended, or no ad available.
 */
package app.ads;

public enum PlaybackState {
    START_PLAYING, END_PLAYING, AD_NOT_AVAILABLE
}
