/*
 * Task that stops the owning AudioManager's playback, which it reaches through
 * AudioManager.getPlayback.
 */
package alnodor;

class StopTask extends Task {
    final AudioManager owner;

    StopTask(AudioManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        AudioManager.getPlayback(this.owner).stop();
    }
}
