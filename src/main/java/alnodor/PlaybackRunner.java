package alnodor;

/** Plays the MP3 stream of an {@link AudioPlayback} on its own thread. */
final class PlaybackRunner implements Runnable {
   final AudioPlayback owner;

   PlaybackRunner(AudioPlayback owner, Object unused) {
      this.owner = owner;
   }

   @Override
   public void run() {
      javazoom.jl.player.Player player = AudioPlayback.getPlayer(owner);
      try {
         if (player != null) {
            player.play();
         }
      } catch (javazoom.jl.decoder.JavaLayerException e) {
         player.close();
      }
   }
}
