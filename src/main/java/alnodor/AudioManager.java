package alnodor;

import javax.sound.sampled.Clip;

/** Holds the clip the game plays; {@link StopTask} stops it. */
class AudioManager {
    private final Clip playback;

    AudioManager(Clip playback) {
        this.playback = playback;
    }

    static Clip getPlayback(AudioManager manager) {
        return manager.playback;
    }
}
