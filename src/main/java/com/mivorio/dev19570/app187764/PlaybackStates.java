/*
 * Holds a package-private enum of four playback states: stopped, preparing, playing and paused.
 */
package com.mivorio.dev19570.app187764;

public final class PlaybackStates {
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
