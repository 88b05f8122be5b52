/*
 * Plays a named audio resource through the JLayer Player on a background thread, in the role of a
 * Cursor2. moveTo stops any player it started earlier, opens a fresh stream and starts a
 * PlaybackRunner thread. update closes and drops the player. isPlaying is true only while a player
 * exists and has not completed.
 */
package alnodor;

import javazoom.jl.player.Player;

public class AudioPlayback extends Cursor2 {
   private final NamedResource cue;
   private Player player = null;
   public static final ResourceFormat DEFAULT_FILTER = new ArchiveFileFilter(null);

   public AudioPlayback(NamedResource cue) {
      this.cue = cue;
   }

   @Override
   public void moveTo(float x, float y) {
      // Stops the previous player first, so one instance never drives two players at once.
      if(this.player != null) {
         this.update();
      }

      try {
         this.player = new Player(this.cue.openStream());
         (new Thread(new PlaybackRunner(this, null))).start();
      } catch (Throwable e) {
         // If opening the stream, building the player or starting the thread throws, the partly
         // made player is closed and cleared, so isPlaying reports false.
         if(this.player != null) {
            this.player.close();
            this.player = null;
         }
      }

   }

   @Override
   public void update() {
      if(this.player != null) {
         this.player.close();
         this.player = null;
      }

   }

   @Override
   public boolean isPlaying() {
      boolean playing = false;
      if(this.player != null) {
         playing = !this.player.isComplete();
      }

      return playing;
   }

   /**
    * Static accessor for other classes in the package; the result is null when nothing is playing.
    */
   static Player getPlayer(AudioPlayback playback) {
      return playback.player;
   }
}
