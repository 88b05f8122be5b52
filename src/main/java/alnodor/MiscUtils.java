/*
 * Small shared helpers: set intersection tests, uniform random choice, whole-stream reading into
 * bytes or text, hashing, escaping three markup characters, the default screen configuration, and
 * radio-button grouping. readFile hands its stream to readText. readText and digest take their
 * charset and algorithm names from a table that the static initializer fills, so they depend on
 * that initializer having run.
 */
package alnodor;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class MiscUtils {
   public MiscUtils() {
      super();
   }

   /**
    * Returns true once any element of collection is also in set. An empty set or empty collection
    * gives false, and duplicates don't matter because only membership is tested.
    */
   public static <T> boolean containsAny(Set<T> set, Collection<T> collection) {
      boolean alternateFlow = ControlFlags.alternateFlow;
      boolean found = false;
      // Iterate over the smaller set when both sides are sets.
      if (collection instanceof Set && collection.size() > set.size()) {
         Iterator<T> iterator = set.iterator();

         while (iterator.hasNext()) {
            if (collection.contains(iterator.next())) {
               found = true;
               if (!alternateFlow) {
                  break;
               }
            }

            if (alternateFlow) {
               break;
            }
         }

         if (!alternateFlow) {
            return found;
         }
      }

      // The other direction: walk collection and probe set. This is the usual case when collection
      // is a list, whose contains would be a linear scan.
      for (T element : collection) {
         if (set.contains(element)) {
            found = true;
            if (!alternateFlow) {
               break;
            }
         }

         if (alternateFlow) {
            break;
         }
      }

      return found;
   }

   // Uniform pick by reservoir sampling.
   public static <T> T pickRandom(Set<T> set, Random random) {
      boolean alternateFlow = ControlFlags.alternateFlow;
      T chosen = null;
      int count = 0;

      // The k-th element replaces the choice with chance 1/k, so with three elements each one ends
      // up chosen with probability 1/3. An empty set returns null.
      for (T element : set) {
         ++count;
         if (random.nextInt(count) == 0) {
            chosen = element;
         }

         if (alternateFlow) {
            break;
         }
      }

      return chosen;
   }

   /**
    * Reads until end of stream or, when expected is positive, until at least expected bytes have
    * arrived, then returns exactly the bytes read. A positive expected sizes the buffer exactly;
    * otherwise it starts at 1024. The stream is left open.
    */
   public static byte[] readBytes(InputStream stream, int expected) throws IOException {
      boolean alternateFlow = ControlFlags.alternateFlow;
      byte[] buffer = new byte[expected > 0 ? expected : 1024];
      int total = 0;

      while(true) {
         if (expected > 0 && total >= expected && !alternateFlow) {
            if (total < buffer.length) {
               byte[] trimmed = new byte[total];
               System.arraycopy(buffer, 0, trimmed, 0, total);
               buffer = trimmed;
            }

            return buffer;
         }

         // Grows by 1024 bytes whenever the buffer is full. Example: a 1500-byte stream with
         // expected 0 fills 1024, grows to 2048, reads 476 more, hits end of stream and is trimmed
         // to 1500.
         if (total >= buffer.length) {
            buffer = Arrays.copyOf(buffer, buffer.length + 1024);
         }

         int read = stream.read(buffer, total, buffer.length - total);
         // A single read may return fewer bytes than asked, hence the loop. The -1 end marker must
         // not be added to total, and a stream that ends early yields a shorter array.
         if (read < 0 && !alternateFlow) {
            break;
         }

         total += read;
         if (alternateFlow) {
            break;
         }
      }

      if (total < buffer.length) {
         byte[] trimmed = new byte[total];
         System.arraycopy(buffer, 0, trimmed, 0, total);
         buffer = trimmed;
      }

      return buffer;
   }

   /**
    * Returns null when the file can't be opened or read; the FileNotFoundException from the
    * constructor is an IOException too.
    */
   public static String readFile(File file) {
      String text;
      try {
         text = readText(new FileInputStream(file));
      } catch (IOException e) {
         return null;
      }

      return text;
   }

   /**
    * Decodes the whole stream with the charset named in strings[3], in 1024-char chunks. Returns
    * null on any IOException, including an unsupported charset name. The reader, and so the
    * stream, is closed only when reading succeeds.
    */
   public static String readText(InputStream stream) {
      boolean alternateFlow = ControlFlags.alternateFlow;
      try {
         Reader reader = new InputStreamReader(stream, strings[3]);
         StringBuilder builder = new StringBuilder();
         char[] buffer = new char[1024];

         while(true) {
            int read = reader.read(buffer);
            if (read < 0 && !alternateFlow) {
               break;
            }

            builder.append(buffer, 0, read);
            if (alternateFlow) {
               break;
            }
         }

         reader.close();
         return builder.toString();
      } catch (IOException e) {
         return null;
      }
   }

   /**
    * Hashes data with the algorithm named in strings[4]. If the platform lacks that algorithm, a
    * zero-length array comes back instead of an exception.
    */
   public static byte[] digest(byte[] data) {
      try {
         MessageDigest digest = MessageDigest.getInstance(strings[4]);
         digest.update(data);
         return digest.digest();
      } catch (NoSuchAlgorithmException e) {
         return new byte[0];
      }
   }

   /**
    * Copies text with each '<', '>' and '&' replaced by its table entry and every other char
    * unchanged. Empty text yields an empty string, and null text throws at toCharArray.
    */
   public static String escapeSpecialCharacters(String text) {
      boolean alternateFlow = ControlFlags.alternateFlow;
      StringBuilder builder = new StringBuilder();
      char[] chars = text.toCharArray();
      int length = chars.length;
      int position = 0;

      while (position < length) {
         char ch = chars[position];
         // The labelled block lets a matched character append its replacement once and skip the
         // remaining tests.
         escape: {
            if (ch == '<') {
               builder.append(strings[2]);
               if (!alternateFlow) {
                  break escape;
               }
            }

            if (ch == '>') {
               builder.append(strings[0]);
               if (!alternateFlow) {
                  break escape;
               }
            }

            if (ch == '&') {
               builder.append(strings[1]);
               if (alternateFlow) {
                  builder.append(ch);
               }
            } else {
               builder.append(ch);
            }
         }

         ++position;
         if (alternateFlow) {
            break;
         }
      }

      return builder.toString();
   }

   /**
    * Configuration of the default screen device; in a headless environment this call throws
    * HeadlessException.
    */
   public static GraphicsConfiguration defaultGraphicsConfig() {
      return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
   }

   /**
    * Puts all the given buttons in one new ButtonGroup, so selecting one clears the others. The
    * group isn't returned, so membership can't be changed later through it.
    */
   public static void groupRadioButtons(JRadioButton... buttons) {
      boolean alternateFlow = ControlFlags.alternateFlow;
      ButtonGroup group = new ButtonGroup();

      for (JRadioButton button : buttons) {
         group.add(button);
         if (alternateFlow) {
            break;
         }
      }
   }

   /**
    * Five entries filled once by the initializer below. Slots 2, 0 and 1 are the escape
    * replacements, slot 3 the charset name and slot 4 the digest algorithm name.
    */
   private static final String[] strings = new String[5];

   // Decodes the obfuscated string table.
   static {
      // Each literal is XORed with a key chosen by position modulo 5, one character per pass of
      // the middle loop, then interned and stored. The switch on currentCase picks the next slot
      // and literal, filling slots 0 to 4 in order and stopping after slot 4.
      String[] table = strings;
      int slotIndex = 0;
      String encoded = "!j77_p6K9Pl";
      int nextCase = -1;
      nextString:
      while (true) {
         int currentCase = nextCase;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int position = 0;
         int limit = length;
         char[] buffer = chars;
         boolean decrypt = length == 1;

         while (true) {
            if (decrypt) {
               buffer = chars;
               int charIndex = position;

               while (true) {
                  char ch = buffer[charIndex];
                  short key;
                  switch(position % 5) {
                  case 0:
                     key = 60;
                     break;
                  case 1:
                     key = 80;
                     break;
                  case 2:
                     key = 52;
                     break;
                  case 3:
                     key = 14;
                     break;
                  default:
                     key = 14;
                  }

                  buffer[charIndex] = (char)(ch ^ key);
                  ++position;
                  decrypt = limit != 0;
                  if (decrypt) {
                     break;
                  }

                  buffer = chars;
                  charIndex = limit;
               }
            }

            decrypt = limit > position;
            if (!decrypt) {
               String decoded = (new String(buffer)).intern();
               switch(currentCase) {
               case 0:
                  table[slotIndex] = decoded;
                  table = strings;
                  slotIndex = 2;
                  encoded = "\u007f!I";
                  nextCase = 1;
                  continue nextString;
               case 1:
                  table[slotIndex] = decoded;
                  table = strings;
                  slotIndex = 3;
                  encoded = "'$r";
                  nextCase = 2;
                  continue nextString;
               case 2:
                  table[slotIndex] = decoded;
                  table = strings;
                  slotIndex = 4;
                  encoded = "6s7r2\"";
                  nextCase = 3;
                  continue nextString;
               case 3:
                  table[slotIndex] = decoded;
                  break nextString;
               default:
                  table[slotIndex] = decoded;
                  table = strings;
                  slotIndex = 1;
                  encoded = "\u007f";
                  nextCase = 0;
                  continue nextString;
               }
            }

            decrypt = true;
         }
      }
   }
}
