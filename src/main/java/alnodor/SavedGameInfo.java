/*
 * Holds one saved game: a fixed name, index and rank, plus a play count and last-played time that
 * change through recordPlay. A record can be read from a command's attributes and written back
 * under the same keys. It can queue itself onto a game's command buffer and builds display text
 * that stays cached until cleared. The synchronized methods share one lock over the count, the
 * time and both caches.
 */
package alnodor;

import java.util.Date;
import java.util.Map;

public final class SavedGameInfo {

   private final int index;
   private final String name;
   private final int rank;
   private int count = 0;
   private long lastPlayed = 0;
   private String cachedDetail = null;
   private String cachedLabel = null;

   public SavedGameInfo(String name, int index, int rank) {
      this.name = name;
      this.index = index;
      this.rank = rank;
   }

   public String getName() {
      return name;
   }

   public int getIndex() {
      return index;
   }

   public int getRank() {
      return rank;
   }

   public synchronized int getCount() {
      return count;
   }

   public synchronized long getLastPlayed() {
      return lastPlayed;
   }

   public synchronized void recordPlay() {
      count++;
      lastPlayed = new Date().getTime();
      // Only the detail text shows the count and time, so the label cache stays valid.
      cachedDetail = null;
   }

   public void placeOn(Game game, Move move) {
      boolean verbose = Game.debugMode;
      // Does nothing when there is no move or when the screen is already in a game.
      if (move == null || game.getScreen().isInGame()) {
         return;
      }
      // A positive rank fills in a missing max size: rank 3 with max size 0 gives a copy of the
      // move with max size 3.
      if (rank > 0 && move.getMaxSize() == 0) {
         move = new SettingsBuilder(move).setMaxSize(rank).toSettings();
      }
      game.getScreen().setMoveListener(this);
      CommandQueue queue = game.getCommandBuffer();
      // The queue is cleared first so it holds only this move, the user's standing, and the
      // standings that follow.
      queue.clear();
      queue.add(move, new Standing(game.getUser().getData()), 0);
      for (Integer stepValue : game.getCharacters().shuffledIndices(index - 1)) {
         int step = stepValue.intValue();
         Standing standing = new Standing(game.getCharacters().getCard(step).getName());
         standing.id = step;
         queue.add(standing);
         // In debug mode only the first shuffled index is queued.
         if (verbose) {
            break;
         }
      }
      // The null entry is added last, even when no standings were queued.
      queue.add((EntryMap) null);
   }

   public void placeFromStore(Game game) {
      placeOn(game, game.getItemRegistry().getEntry(name));
   }

   public static SavedGameInfo readFrom(Command command) {
      return readFrom(command, null);
   }

   public static SavedGameInfo readFrom(Command command, Map<String, String> map) {
      NameRegistry group = command.getAttributes();
      String name = group.getRequired(strings[4]).asString();
      // A map entry renames the stored name, so {a=b} turns a into b; names not in the map are
      // kept.
      if (map != null) {
         String override = map.get(name);
         if (override != null) {
            name = override;
         }
      }
      int index = group.getRequired(strings[1]).asInt();
      int rank = group.getRequired(strings[5]).asInt();
      SavedGameInfo info = new SavedGameInfo(name, index, rank);
      // Count and time are set directly so the stored values are kept rather than incremented and
      // re-stamped as recordPlay would do.
      info.count = group.getRequired(strings[2]).asInt();
      info.lastPlayed = group.getRequired(strings[3]).asLong();
      return info;
   }

   /**
    * Unlike equals, this ignores the index: two records with the same name and rank match here
    * even at different indexes.
    */
   public boolean sameAs(SavedGameInfo other) {
      if (other == null) {
         return false;
      }
      if (name == null ? other.name != null : !name.equals(other.name)) {
         return false;
      }
      if (rank != other.rank) {
         return false;
      }
      return true;
   }

   public synchronized String describe(Game game) {
      Move move = game.getItemRegistry().getEntry(name);
      // A missing move also drops the cached text, so the detail is rebuilt once the move is
      // available again.
      if (move == null) {
         cachedDetail = null;
         return null;
      }
      if (cachedDetail == null) {
         MessageBundle bundle = game.getMessages();
         StringBuilder text = new StringBuilder();
         text.append(strings[10]).append(move.getLabel()).append(strings[9]);
         text.append(strings[11]).append(bundle.format2(strings[12], Integer.valueOf(index)));
         if (rank > 0) {
            int rankIndex = RuleTables.indexOfStep(rank);
            text.append(strings[0]).append(bundle.get(RuleTables.formatStep(rankIndex))).append("");
         }
         text.append(strings[13]);
         // With plays recorded, the count and formatted date are shown, and debug mode adds the
         // strings[7] text after them; with no plays, only the strings[7] text appears.
         if (count > 0) {
            String formattedDate = bundle.formatDate(new Date(lastPlayed), 1, 3);
            text.append(bundle.format2(strings[6], Integer.valueOf(count)));
            text.append(strings[11]).append(bundle.format2(strings[8], formattedDate));
            if (Game.debugMode) {
               text.append(bundle.get(strings[7]));
            }
         } else {
            text.append(bundle.get(strings[7]));
         }
         text.append(strings[14]);
         cachedDetail = text.toString();
      }
      return cachedDetail;
   }

   public synchronized String label(Game game) {
      Move move = game.getItemRegistry().getEntry(name);
      if (move == null) {
         cachedLabel = null;
         return null;
      }
      if (cachedLabel == null) {
         MessageBundle bundle = game.getMessages();
         StringBuilder text = new StringBuilder();
         text.append(move.getLabel());
         if (rank > 0) {
            int rankIndex = RuleTables.indexOfStep(rank);
            text.append(strings[0]).append(bundle.get(RuleTables.formatStep(rankIndex))).append("");
         }
         cachedLabel = text.toString();
      }
      return cachedLabel;
   }

   public synchronized void clearCache() {
      cachedDetail = null;
      cachedLabel = null;
   }

   public synchronized void writeTo(IndentedWriter writer) {
      // Writes the same keys that readFrom reads, so the output can be read back by readFrom.
      writer.writeEntry(null, strings[15]);
      writer.writeNamedValue(strings[4], name);
      writer.writeNamedInt(strings[1], index);
      writer.writeNamedInt(strings[5], rank);
      writer.writeNamedInt(strings[2], count);
      writer.writeNamedLong(strings[3], lastPlayed);
      writer.closeEntry();
   }

   @Override
   public boolean equals(Object another) {
      if (another == null) {
         return false;
      }
      if (getClass() != another.getClass()) {
         return false;
      }
      SavedGameInfo other = (SavedGameInfo) another;
      if (name == null ? other.name != null : !name.equals(other.name)) {
         return false;
      }
      if (index != other.index) {
         return false;
      }
      if (rank != other.rank) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Uses the same fields as equals. For a null name, index 2 and rank 0: 79 × 3 = 237, then 79
      // × 237 + 2 = 18725, then 79 × 18725 + 0 = 1479275.
      int i = 3;
      i = 79 * i + (name != null ? name.hashCode() : 0);
      i = 79 * i + index;
      return 79 * i + rank;
   }

   private static final String[] strings;
   static {
      String[] decoded = new String[16];
      decoded[0] = decode("");
      decoded[1] = decode("");
      decoded[2] = decode("");
      decoded[3] = decode("");
      decoded[4] = decode("");
      decoded[5] = decode("");
      decoded[6] = decode("");
      decoded[7] = decode("");
      decoded[8] = decode("");
      decoded[9] = decode("");
      decoded[10] = decode("");
      decoded[11] = decode("");
      decoded[12] = decode("");
      decoded[13] = decode("");
      decoded[14] = decode("");
      decoded[15] = decode("");
      strings = decoded;
   }

   // Reverses the XOR masking of the string table.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int position = 0;
      if (chars.length > 0) do {
         chars[position] = (char) (chars[position] ^ mask(position));
         position++;
      } while (position < chars.length);
      return new String(chars).intern();
   }

   private static int mask(int position) {
      // The key repeats every five characters; position 6 uses 6 % 5 = 1, which gives 32.
      switch (position % 5) {
         case 0:
            return 110;
         case 1:
            return 32;
         case 2:
            return 67;
         case 3:
            return 52;
         default:
            return 68;
      }
   }
}
