package alnodor;

import java.util.HashMap;
import java.util.Map;

/** Counts how often each kind of event happened in a game window, with where it last happened. */
public final class GameStats {
   private final GameWindow window;
   private final Map<String, Integer> counts = new HashMap<>();
   private final Map<String, Object> lastPlaces = new HashMap<>();

   GameStats(GameWindow window) {
      this.window = window;
   }

   public synchronized void record(String key, Object place) {
      counts.merge(key, 1, Integer::sum);
      lastPlaces.put(key, place);
   }

}
