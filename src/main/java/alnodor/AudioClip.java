/*
 * Wraps an audio source for playback on player threads. A clip built from an InputStream starts a
 * ClipPlayer from moveTo, and the package-level static accessors give other code read and write
 * access to its stream, format, data, ready and cancelled fields. Once both format and data are
 * stored, getParent can produce a second clip that shares them and has no stream, so loaded audio
 * can be started again. A static counter shared by every clip limits how many players moveTo will
 * start. isAudioFile classifies a resource name by its MIME type first and by its name suffix
 * second.
 */
package alnodor;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.activation.MimetypesFileTypeMap;
import javax.sound.sampled.AudioFormat;

public class AudioClip extends Cursor2
{
   /**
    * MIME types that isAudioFile accepts directly; built once by the static initializer, and only
    * after strings is assigned, because createSupportedTypes reads that table.
    */
   private static final Set<String> supportedTypes;

   /**
    * Source of the raw bytes; null for clips made by the private constructor.
    */
   private final InputStream stream;
   /**
    * The mutable fields are volatile so a value stored through the static setters by one thread is
    * visible to other threads without locking.
    */
   private volatile AudioFormat format = null;
   private volatile byte[] data = null;
   private volatile boolean ready = false;
   private volatile boolean cancelled = false;
   /**
    * Shared by every clip. Nothing in this class changes it; moveTo only reads it, and
    * getActiveCount hands it to other package code.
    */
   private static final AtomicInteger activeCount = new AtomicInteger();
   private static final String[] strings;

   public AudioClip(InputStream stream)
   {
      this.stream = stream;
   }
   
   /**
    * Used by getParent: it shares the given format and array with the source clip, has no stream,
    * and starts with ready and cancelled false.
    */
   private AudioClip(AudioFormat format, byte[] data)
   {
      this.stream = null;
      this.format = format;
      this.data = data;
   }

   /**
    * Returns the ready flag, which stays false until something calls setReady.
    */
   public @Override boolean isPlaying()
   {
      return ready;
   }

   public @Override void moveTo(float panning, float hint)
   {
      // Starts a new player only while fewer than 10 are counted as active; at 10 or more the call
      // does nothing.
      if (activeCount.get() < 10) {
         new ClipPlayer(this, panning, hint).start();
      }
   }

   public @Override void update()
   {
      // Only raises the cancelled flag; nothing in this class clears it again, and isCancelled is
      // how other code reads it.
      this.cancelled = true;
   }
   
   public @Override Cursor2 getParent()
   {
      AudioClip result = null;
      
      // Returns null until both format and data are stored; afterwards each call gives a fresh
      // clip sharing the same format and byte array.
      if (this.format != null && this.data != null)
      {
         result = new AudioClip(this.format, this.data);
      }
      
      return result;
   }
   
   private static Set<String> createSupportedTypes()
   {
      Set<String> types = new HashSet<String>();

      types.add(strings[6]);
      types.add(strings[5]);
      types.add(strings[4]);
      
      return types;
   }

   static boolean isAudioFile(String resourceName)
   {
      // The MIME lookup maps the name by its extension. If the type is not in supportedTypes, the
      // name is lowercased with Locale.ENGLISH so the suffix match does not depend on the default
      // locale, then checked against four table suffixes.
      String contentType = new MimetypesFileTypeMap().getContentType(resourceName);  
      boolean result = supportedTypes.contains(contentType);

      if (!result)
      {
         resourceName = resourceName.toLowerCase(Locale.ENGLISH);         
         result = resourceName.endsWith(strings[1]) || resourceName.endsWith(strings[0]) ||
                  resourceName.endsWith(strings[3]) || resourceName.endsWith(strings[2]);
      }
        
      return result;    
   }

   static AtomicInteger getActiveCount() 
   {
      return activeCount;
   }

   /**
    * These accessors take the instance explicitly, and each setter returns the value it has just
    * assigned.
    */
   static InputStream getStream(AudioClip instance) 
   {
      return instance.stream;
   }

   static AudioFormat setFormat(AudioClip instance, AudioFormat format)
   {
      return instance.format = format;
   }

   static byte[] setData(AudioClip instance, byte[] data)
   {
      return instance.data = data;
   }

   static AudioFormat getFormat(AudioClip instance)
   {
      return instance.format;
   }

   static byte[] getData(AudioClip instance)
   {
      return instance.data;
   }

   static boolean setReady(AudioClip instance, boolean ready)
   {
      return instance.ready = ready;
   }

   static boolean isCancelled(AudioClip instance) 
   {
      return instance.cancelled;
   }

   // decodes the XOR-encoded string table
   static {
      // Each of the seven entries goes through the same steps: the characters are XORed in place
      // with a key that repeats every five positions by index, and the result is interned.
      String[] l_strings = new String[7];
      String l_s = "";
      char[] l_c = l_s.toCharArray();
      char[] l_c2 = l_c;
      // The outer loop runs only for a non-empty array and leaves after one pass; the inner loop
      // handles every index until l_i reaches the length.
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 62 : 
                  (l_i % 5 == 1 ? 106 : 
                  (l_i % 5 == 2 ? 34 : 
                  (l_i % 5 == 3 ? 3 : 105)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[0] = l_s;
      l_s = "";
      l_c = l_s.toCharArray();
      l_c2 = l_c;
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 62 : 
                  (l_i % 5 == 1 ? 106 : 
                  (l_i % 5 == 2 ? 34 : 
                  (l_i % 5 == 3 ? 3 : 105)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[1] = l_s;
      l_s = "";
      l_c = l_s.toCharArray();
      l_c2 = l_c;
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 62 : 
                  (l_i % 5 == 1 ? 106 : 
                  (l_i % 5 == 2 ? 34 : 
                  (l_i % 5 == 3 ? 3 : 105)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[2] = l_s;
      l_s = "";
      l_c = l_s.toCharArray();
      l_c2 = l_c;
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 62 : 
                  (l_i % 5 == 1 ? 106 : 
                  (l_i % 5 == 2 ? 34 : 
                  (l_i % 5 == 3 ? 3 : 105)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[3] = l_s;
      l_s = "";
      l_c = l_s.toCharArray();
      l_c2 = l_c;
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 62 : 
                  (l_i % 5 == 1 ? 106 : 
                  (l_i % 5 == 2 ? 34 : 
                  (l_i % 5 == 3 ? 3 : 105)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[4] = l_s;
      l_s = "";
      l_c = l_s.toCharArray();
      l_c2 = l_c;
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 62 : 
                  (l_i % 5 == 1 ? 106 : 
                  (l_i % 5 == 2 ? 34 : 
                  (l_i % 5 == 3 ? 3 : 105)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[5] = l_s;
      l_s = "";
      l_c = l_s.toCharArray();
      l_c2 = l_c;
      for (int l_i = 0, l_i2 = l_c2.length; l_i2 > 0 ? true:false; )
      {
         for (;;)
         {
            l_c[l_i] = (char) (l_c[l_i] ^ 
                  (l_i % 5 == 0 ? 62 : 
                  (l_i % 5 == 1 ? 106 : 
                  (l_i % 5 == 2 ? 34 : 
                  (l_i % 5 == 3 ? 3 : 105)))));
            if (++l_i >= l_i2)
               break;
         }
         break;
      }
      l_s = new String(l_c);
      l_s = l_s.intern();

      l_strings[6] = l_s;
      strings = l_strings;
      // Assigned last because createSupportedTypes reads strings.
      supportedTypes = createSupportedTypes();
   }
}
