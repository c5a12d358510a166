package com.mivorio.dev738650.app811274;

/**
 * The audio service's playback.
 */
public final class AudioPlayback {
    public enum PlaybackState {
        /**
         * Matched by name: the paused broadcast carries the string "Paused".
         */
        Paused
    }
}
