/*
 * A Swing Icon whose drawing and fallback property values come from an IconDelegate that a Card
 * creates. In the owner-backed form, the card is looked up by key on each access, and the delegate
 * is rebuilt when the owner's change count moves. In the fixed form, the card and delegate stay
 * the same. Values set locally override the delegate's answers, and changes are passed on to the
 * delegate. Alignment changes notify the registered StateListeners, and icon width and height come
 * from the alignment rectangle.
 */
package alnodor;

import java.awt.Component;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

public final class PropertyIcon implements Icon {
   private final ValueHolder owner;
   private final String key;
   private final Card fixedBase;
   /**
    * Local overrides checked before the delegate. A key holding null counts for hasProperty but
    * not for getProperty.
    */
   private final Map<PropertyKey, Object> values = new HashMap();
   private IconDelegate delegate = null;
   /**
    * Owner change count recorded when the delegate was last built. A mismatch in resolve triggers
    * a rebuild.
    */
   private int version = 0;
   private FloatRect alignment;
   /**
    * A HashSet, so registering the same listener twice keeps one entry, and the notification order
    * is unspecified.
    */
   private final Set<StateListener> listeners;
   private static final String[] strings;

   public PropertyIcon(ValueHolder owner, String key) {
      this.alignment = FloatRect.EMPTY;
      this.listeners = new HashSet();
      this.owner = owner;
      this.key = key;
      this.fixedBase = null;
      // Recording the current count here means the first resolve does not rebuild the delegate
      // just created.
      this.version = this.owner.getChangeCount();
      this.delegate = this.owner.getValue().findCard(key).createDelegate(this);
   }

   public PropertyIcon(Card fixedBase) {
      this.alignment = FloatRect.EMPTY;
      this.listeners = new HashSet();
      this.owner = null;
      this.key = null;
      this.fixedBase = fixedBase;
      this.delegate = this.fixedBase.createDelegate(this);
   }

   /**
    * Rejects values the key refuses with IllegalArgumentException, whose message joins strings[1],
    * the value, strings[0] and the key name. checkState runs first so the delegate is current
    * before it hears of a change. The delegate is told only when the new value differs, with old
    * null on a first set; setting an equal value twice does nothing the second time.
    */
   public void setProperty(PropertyKey name, Object value) {
      if (!name.accepts(value)) {
         throw new IllegalArgumentException(strings[1] + value + strings[0] + name.getName());
      } else {
         this.checkState();
         Object old = this.values.get(name);
         if (old == null || !old.equals(value)) {
            this.values.put(name, value);
         }

         if (old == null || !old.equals(value)) {
            this.delegate.onPropertyChanged(name, old, value);
         }

      }
   }

   /**
    * Applies entries in the map's iteration order through setProperty, so each one is checked and
    * reported. When Card.STOP_EARLY is set, only the first entry is applied.
    */
   public void setProperties(Map<PropertyKey, Object> properties) {
      boolean stopEarly = Card.STOP_EARLY;

      for (Map.Entry<PropertyKey, Object> entry : properties.entrySet()) {
         this.setProperty(entry.getKey(), entry.getValue());
         if (stopEarly) {
            break;
         }
      }

   }

   public boolean hasProperty(PropertyKey name) {
      this.checkState();
      return this.values.containsKey(name) || this.delegate.hasProperty(name);
   }

   /**
    * A missing or null local value falls back to the delegate, so a stored null cannot hide the
    * delegate's value.
    */
   public Object getProperty(PropertyKey name) {
      this.checkState();
      Object value = this.values.get(name);
      if (value == null) {
         value = this.delegate.getProperty(name);
      }

      return value;
   }

   public void setListener(FrameClock listener) {
      this.checkState();
      this.delegate.setListener(listener);
   }

   public void setPainter(GraphicsContext painter, Vec2 size) {
      this.checkState();
      // Draws through the delegate current after checkState, at the given size.
      this.delegate.render(painter, size);
   }

   /**
    * Drops local keys absent from properties and adds new ones, but keys already held keep their
    * old values. For example, local {A:1, B:2} with properties {A:9, C:3} becomes {A:1, C:3}.
    * Unlike setProperty, this skips the accepts check and tells the delegate nothing.
    */
   public void replaceProperties(Map<PropertyKey, Object> properties) {
      this.values.keySet().retainAll(properties.keySet());
      Map<PropertyKey, Object> values = new HashMap(properties);
      values.keySet().removeAll(this.values.keySet());
      this.values.putAll(values);
   }

   public FloatRect getAlignment() {
      this.checkState();
      return this.alignment;
   }

   /**
    * Notifies only when the new rectangle differs by equals, whereas forceAlignment and refresh
    * notify unconditionally.
    */
   public void setAlignment(FloatRect alignment) {
      if (!alignment.equals(this.alignment)) {
         this.alignment = alignment;
         this.notifyListeners();
      }

   }

   public void refresh() {
      this.notifyListeners();
   }

   public void forceAlignment(FloatRect alignment) {
      this.alignment = alignment;
      this.notifyListeners();
   }

   private void checkState() {
      this.resolve();
   }

   /**
    * In the owner-backed form, the card is looked up by key on every call, and the delegate is
    * rebuilt only when the change count differs. For example, with version 3 and an owner count of
    * 4, it rebuilds and stores 4; the next call with count 4 keeps the same delegate.
    */
   public Card resolve() {
      Card card = this.fixedBase;
      if (card == null) {
         card = this.owner.getValue().findCard(this.key);
         if (this.version != this.owner.getChangeCount()) {
            this.version = this.owner.getChangeCount();
            this.delegate = card.createDelegate(this);
         }
      }

      return card;
   }

   public final void addListener(StateListener listener) {
      this.listeners.add(listener);
   }

   /**
    * Calls listeners in set order. When Card.STOP_EARLY is set, only the first one is called.
    */
   private void notifyListeners() {
      boolean stopEarly = Card.STOP_EARLY;

      for (StateListener listener : this.listeners) {
         listener.onEvent(this);
         if (stopEarly) {
            break;
         }
      }

   }

   @Override
   public int getIconHeight() {
      this.checkState();
      // The cast truncates toward zero, so a height of 12.9 reports 12.
      return (int)this.alignment.getHeight();
   }

   @Override
   public int getIconWidth() {
      this.checkState();
      return (int)this.alignment.getWidth();
   }

   @Override
   public void paintIcon(Component c, Graphics g, int x, int y) {
      this.checkState();
      this.delegate.paintIcon(c, g, x, y);
   }

   // Decodes the string table used by this class.
   static {
      // The default branch fills slot 0, then step 0 fills slot 1 and publishes the table.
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
                        key = 85;
                        break;
                     case 1:
                        key = 61;
                        break;
                     case 2:
                        key = 46;
                        break;
                     case 3:
                        key = 61;
                        break;
                     default:
                        key = 116;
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
