/*
 * Mutable builder for a Move. It starts from fixed defaults or from an existing Move, takes
 * chained setters, and hands itself to the Move constructor in toSettings. Several setters keep
 * related fields in step: source and path clear each other, wrapping raises depth to at least 4, a
 * non-NO policy with limit under 1 sets limit to 10, setRate and setWindow switch fixedRate, and
 * setMaxSize sets capped. copyFrom works out scrolling, wrapping, capped and fixedRate from the
 * Move's depth, maxSize and window instead of copying them.
 */
package alnodor;

import java.util.EnumSet;
import java.util.Set;

public final class SettingsBuilder {
   private String name;
   private String source;
   private String path;
   private int timeout;
   private boolean enabled;
   private OpLevel mode;
   private int level;
   private boolean verbose;
   private boolean quiet;
   private boolean trace;
   private int threads;
   private boolean strict;
   private boolean debug;
   private boolean scrolling;
   private boolean wrapping;
   private int depth;
   private boolean visible;
   private Set<ActionType> flags;
   private int retries;
   private JokerMode priority;
   private ScoringMode policy;
   private int limit;
   private boolean cached;
   private int rate;
   private int window;
   private boolean fixedRate;
   private boolean capped;
   private int maxSize;
   private String label;
   private String tag;
   private static final String[] strings;

   public SettingsBuilder() {
      this.name = "";
      this.source = null;
      this.path = "";
      this.timeout = 14;
      this.enabled = false;
      this.mode = OpLevel.NONE;
      this.level = 0;
      this.verbose = false;
      this.quiet = false;
      this.trace = false;
      this.threads = 1;
      this.strict = false;
      this.debug = false;
      this.scrolling = true;
      this.wrapping = true;
      this.depth = 30;
      this.visible = true;
      // An EnumSet holding only JOKERS. addFlag and clearFlags change this set in place.
      this.flags = EnumSet.of(ActionType.JOKERS);
      this.retries = 30;
      this.priority = JokerMode.LOW;
      this.policy = ScoringMode.NO;
      this.limit = 0;
      this.cached = false;
      this.rate = 3;
      this.window = 3;
      this.fixedRate = false;
      this.capped = false;
      this.maxSize = 60;
      this.label = strings[1];
      this.tag = strings[0];
   }

   /**
    * Fields start at Java defaults (null, 0, false) rather than the no-argument defaults, so
    * anything copyFrom skips keeps them. For example, window stays 0 when the Move's window is not
    * positive. source and path are set here because copyFrom leaves them alone.
    */
   public SettingsBuilder(Move settings) {
      this.copyFrom(settings);
      this.source = settings.getSource();
      this.path = settings.getPath();
   }

   public Move toSettings() {
      return new Move(this);
   }

   /**
    * Overwrites most fields but keeps this builder's source and path, so calling it on an existing
    * builder preserves them.
    */
   public SettingsBuilder copyFrom(Move settings) {
      boolean gameEnabled = Game.ENABLED;
      this.name = settings.getName();
      this.timeout = settings.getTimeout();
      this.enabled = settings.isEnabled();
      this.mode = settings.getMode();
      this.level = settings.getLevel();
      this.verbose = settings.isVerbose();
      this.quiet = settings.isQuiet();
      this.trace = settings.isTrace();
      this.threads = settings.getThreads();
      this.strict = settings.isStrict();
      this.debug = settings.isDebug();
      int depth = settings.getDepth();
      // Depth 0 gives scrolling false, wrapping false and depth 30. Depth 2 gives scrolling true,
      // wrapping false and depth 30. Depth 10 gives both true and depth 10. A stored depth from 1
      // to 3 is replaced by 30.
      this.scrolling = depth > 0;
      this.wrapping = depth > 3;
      this.depth = depth > 3 ? depth : 30;
      this.visible = settings.isVisible();
      // Both branches store a new EnumSet, so later flag edits on the builder do not reach the
      // Move's set.
      if (settings.getFlags().isEmpty()) {
         this.flags = EnumSet.noneOf(ActionType.class);
         if (gameEnabled) {
            this.flags = EnumSet.copyOf(settings.getFlags());
         }
      } else {
         this.flags = EnumSet.copyOf(settings.getFlags());
      }

      this.retries = settings.getRetries();
      this.priority = settings.getPriority();
      this.policy = settings.getPolicy();
      this.limit = settings.getLimit();
      this.cached = settings.isCached();
      this.maxSize = settings.getMaxSize();
      // maxSize is copied even when not positive; capped records whether it is positive.
      this.capped = this.maxSize > 0;
      int window = settings.getWindow();
      // The window is copied only when positive. The rate is copied in all cases except fixedRate
      // true with Game.ENABLED false, where it keeps its previous value.
      this.fixedRate = window > 0;
      if (this.fixedRate) {
         this.window = window;
         if (gameEnabled) {
            this.rate = settings.getRate();
         }
      } else {
         this.rate = settings.getRate();
      }

      this.label = settings.getLabel();
      this.tag = settings.getTag();
      return this;
   }

   /**
    * A null name is stored as an empty string.
    */
   public SettingsBuilder setName(String name) {
      this.name = name;
      if (this.name == null) {
         this.name = "";
      }

      return this;
   }

   /**
    * Setting a source clears path to an empty string, and setPath below sets source back to null,
    * so the last of the two calls wins.
    */
   public SettingsBuilder setSource(String value) {
      this.source = value;
      this.path = "";
      return this;
   }

   public SettingsBuilder setPath(String path) {
      this.path = path;
      this.source = null;
      return this;
   }

   public SettingsBuilder setTimeout(int timeout) {
      this.timeout = timeout;
      return this;
   }

   public SettingsBuilder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
   }

   public SettingsBuilder setMode(OpLevel mode) {
      this.mode = mode;
      return this;
   }

   public SettingsBuilder setLevel(int level) {
      this.level = level;
      return this;
   }

   public SettingsBuilder setVerbose(boolean verbose) {
      this.verbose = verbose;
      return this;
   }

   public SettingsBuilder setQuiet(boolean quiet) {
      this.quiet = quiet;
      return this;
   }

   public SettingsBuilder setTrace(boolean trace) {
      this.trace = trace;
      return this;
   }

   public SettingsBuilder setThreads(int threads) {
      this.threads = threads;
      return this;
   }

   public SettingsBuilder setStrict(boolean strict) {
      this.strict = strict;
      return this;
   }

   public SettingsBuilder setDebug(boolean debug) {
      this.debug = debug;
      return this;
   }

   public SettingsBuilder setScrolling(boolean scrolling) {
      this.scrolling = scrolling;
      return this;
   }

   /**
    * Turning wrapping on lifts a depth under 4 up to 4, for example 3 becomes 4. Turning it off
    * leaves depth unchanged.
    */
   public SettingsBuilder setWrapping(boolean wrapping) {
      this.wrapping = wrapping;
      if (this.wrapping && this.depth < 4) {
         this.depth = 4;
      }

      return this;
   }

   /**
    * Changes only depth; scrolling and wrapping stay as they were, unlike applyDepth.
    */
   public SettingsBuilder setDepth(int depth) {
      this.depth = depth;
      return this;
   }

   /**
    * Depth 0 gives scrolling and wrapping false, 2 gives scrolling only, and 4 gives both. Unlike
    * copyFrom, the given depth is kept even when it is 3 or less.
    */
   void applyDepth(int depth) {
      this.depth = depth;
      this.scrolling = this.depth > 0;
      this.wrapping = depth >= 4;
   }

   public SettingsBuilder setVisible(boolean visible) {
      this.visible = visible;
      return this;
   }

   public void clearFlags() {
      this.flags.clear();
   }

   public SettingsBuilder addFlag(ActionType flag) {
      this.flags.add(flag);
      return this;
   }

   public SettingsBuilder setRetries(int retries) {
      this.retries = retries;
      return this;
   }

   public SettingsBuilder setPriority(JokerMode priority) {
      this.priority = priority;
      return this;
   }

   /**
    * Any policy other than NO lifts a limit below 1 to 10; for example limit 0 becomes 10, while
    * limit 5 is kept.
    */
   public SettingsBuilder setPolicy(ScoringMode policy) {
      this.policy = policy;
      if (this.policy != ScoringMode.NO && this.limit < 1) {
         this.limit = 10;
      }

      return this;
   }

   public SettingsBuilder setLimit(int limit) {
      this.limit = limit;
      return this;
   }

   public SettingsBuilder setCached(boolean cached) {
      this.cached = cached;
      return this;
   }

   /**
    * setRate clears fixedRate and setWindow sets it, so the later call decides the mode, while
    * both rate and window values are kept.
    */
   public SettingsBuilder setRate(int rate) {
      this.rate = rate;
      this.fixedRate = false;
      return this;
   }

   public SettingsBuilder setWindow(int window) {
      this.window = window;
      this.fixedRate = true;
      return this;
   }

   /**
    * A non-positive size clears capped and leaves the old maxSize in place; for example, from 60,
    * setMaxSize(0) gives capped false with maxSize still 60.
    */
   public SettingsBuilder setMaxSize(int maxSize) {
      this.capped = maxSize > 0;
      if (this.capped) {
         this.maxSize = maxSize;
      }

      return this;
   }

   public SettingsBuilder setLabel(String label) {
      this.label = label;
      return this;
   }

   public SettingsBuilder setTag(String tag) {
      this.tag = tag;
      return this;
   }

   String getName() {
      return this.name;
   }

   String getSource() {
      return this.source;
   }

   String getPath() {
      return this.path;
   }

   JokerMode getPriority() {
      return this.priority;
   }

   int getTimeout() {
      return this.timeout;
   }

   boolean isEnabled() {
      return this.enabled;
   }

   int getLevel() {
      return this.level;
   }

   int getThreads() {
      return this.threads;
   }

   boolean isVerbose() {
      return this.verbose;
   }

   public boolean isWrapping() {
      return this.wrapping;
   }

   boolean isVisible() {
      return this.visible;
   }

   boolean isScrolling() {
      return this.scrolling;
   }

   int getDepth() {
      return this.depth;
   }

   int getRetries() {
      return this.retries;
   }

   /**
    * Returns the builder's own set, not a copy.
    */
   Set<ActionType> getFlags() {
      return this.flags;
   }

   ScoringMode getPolicy() {
      return this.policy;
   }

   int getLimit() {
      return this.limit;
   }

   public boolean isDebug() {
      return this.debug;
   }

   boolean isQuiet() {
      return this.quiet;
   }

   boolean isTrace() {
      return this.trace;
   }

   boolean isStrict() {
      return this.strict;
   }

   OpLevel getMode() {
      return this.mode;
   }

   int getRate() {
      return this.rate;
   }

   int getWindow() {
      return this.window;
   }

   public boolean isCapped() {
      return this.capped;
   }

   boolean isCached() {
      return this.cached;
   }

   boolean isFixedRate() {
      return this.fixedRate;
   }

   public int getMaxSize() {
      return this.maxSize;
   }

   public String getLabel() {
      return this.label;
   }

   public String getTag() {
      return this.tag;
   }

   // Decodes the string table used by this class.
   static {
      // The default branch fills slot 0, then step 0 fills slot 1 and publishes the table; the
      // constructor reads label from slot 1 and tag from slot 0.
      String[] table = new String[2];
      String[] target = table;
      int slot = 0;
      String encoded = "";
      int step = -1;

      decode:
      while (true) {
         int current = step;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int index = 0;
         int end = length;
         char[] buffer = chars;
         boolean decoded;
         if (length == 1) {
            decoded = false;
         } else {
            decoded = true;
         }

         while (true) {
            if (!decoded) {
               char[] work = buffer;
               int pos = index;

               while (true) {
                  char ch = work[pos];
                  int key;
                  switch (index % 5) {
                     case 0:
                        key = 6;
                        break;
                     case 1:
                        key = 66;
                        break;
                     case 2:
                        key = 5;
                        break;
                     case 3:
                        key = 48;
                        break;
                     default:
                        key = 3;
                  }

                  work[pos] = (char)(ch ^ key);
                  ++index;
                  if (end != 0) {
                     break;
                  }

                  work = buffer;
                  pos = end;
               }

               decoded = true;
               continue;
            }

            if (end <= index) {
               String value = (new String(buffer)).intern();
               switch (current) {
                  case 0:
                     target[slot] = value;
                     strings = table;
                     break decode;
                  default:
                     target[slot] = value;
                     target = table;
                     slot = 1;
                     encoded = "";
                     step = 0;
                     continue decode;
               }
            }

            decoded = false;
         }
      }
   }
}
