/*
 * Keeps loaded themes (GameSettings keyed by title) on top of an IconCache of theme resources, and
 * loads themes by name on background threads. load turns the name into a cache key and runs a
 * ResultTask with the given handler. loadDefault records the name as current and loads it with
 * ThemeLoadListener; switchTo skips the load when that name is already current. register and
 * remove also evict cached icons.
 */
package alnodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ThemeRegistry extends IconCache {
   private final Game game;
   private final CacheBase themeSource;
   private final Map<String, GameSettings> themes = new HashMap();
   /**
    * Listener bound to this registry; loadDefault passes it to every load it starts.
    */
   private final Handler2 listener = new ThemeLoadListener(this);
   private static final String THREAD_NAME;

   static {
      // XOR-decodes the thread name with a five-byte repeating key
      char[] chars = "".toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 4;
            break;
         case 1:
            key = 78;
            break;
         case 2:
            key = 87;
            break;
         case 3:
            key = 59;
            break;
         default:
            key = 14;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      THREAD_NAME = (new String(chars)).intern();
   }

   public ThemeRegistry(Game game, CacheBase themeSource) {
      super(themeSource, ResourceType.THEME);
      this.game = game;
      this.themeSource = themeSource;
   }

   public List<String> getThemeNames() {
      // A new list in HashMap order with no set ordering; callers may change it without touching
      // the map.
      return new ArrayList(this.themes.keySet());
   }

   public GameSettings getTheme(String name) {
      // Null for a title that has not been registered.
      return (GameSettings)this.themes.get(name);
   }

   @Override
   protected String toCacheKey(String name) {
      GameSettings theme = (GameSettings)this.themes.get(name);
      // A registered theme maps to its settings file name without the extension; an unknown name
      // is lower-cased with the ENGLISH locale, so the key does not depend on the default locale.
      return theme == null?name.toLowerCase(Locale.ENGLISH):this.stripExtension(GameSettings.getName(theme));
   }

   private String stripExtension(String fileName) {
      // 46 is the character code of '.'. dot > 0 keeps names that begin with a dot whole, so ".x"
      // stays ".x" and "a.b.c" becomes "a.b".
      int dot = fileName.lastIndexOf(46);
      return dot > 0?fileName.substring(0, dot):fileName;
   }

   // the theme last handed to the listener that makes it the game's
   private String current;

   public void load(String name, Handler2 handler) {
      String cacheKey = this.toCacheKey(name);
      Runnable task = new ResultTask(this, cacheKey, name, handler);
      (new Thread(task, THREAD_NAME)).start();
   }

   public void switchTo(String name) {
      // current is set only by loadDefault, so a name never loaded that way always triggers a
      // load.
      if(!name.equals(this.current)) {
         this.loadDefault(name);
      }

   }

   public void loadDefault(String name) {
      this.current = name;
      this.load(name, this.listener);
   }

   public void remove(String name) {
      this.themes.remove(name);
      // The map entry is already gone here, so toCacheKey falls back to the lower-cased name.
      this.evictIcon(this.toCacheKey(name));
   }

   void register(GameSettings theme) {
      // On a repeated title, evicts the icon keyed by the incoming theme's stripped file name,
      // then replaces the map entry.
      if(this.themes.containsKey(theme.title)) {
         this.evictIcon(this.stripExtension(GameSettings.getName(theme)));
      }

      this.themes.put(theme.title, theme);
   }

   /**
    * Static accessors for other classes in the package.
    */
   static CacheBase getThemeSource(ThemeRegistry registry) {
      return registry.themeSource;
   }

   static Game getGame(ThemeRegistry registry) {
      return registry.game;
   }
}
