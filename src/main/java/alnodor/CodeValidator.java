/*
 * Checks an entered code and turns it into a number of remaining days, returning -1 when the code
 * is rejected. The code is trimmed and upper-cased on construction. remainingDays maps look-alike
 * letters to digits, verifies two checksum characters against the first nine, unpacks five bits
 * from each data character, and XORs pairs of those bits into a 20-bit day number. The result is
 * that day minus today's day count since the epoch, capped at 14.
 */
package alnodor;

import java.util.Locale;

public final class CodeValidator {
   private final String code;
   /**
    * Character set for the code: a character's index here is its 5-bit value, and charAt turns a
    * 5-bit value back into a character.
    */
   private static final String alphabet;

   static {
      String a = "";
      char[] b = a.toCharArray();

      for(int i = 0; i < b.length; ++i) {
         switch(i % 5) {
         case 0:
            b[i] = (char)(b[i] ^ 73);
            break;
         case 1:
            b[i] = (char)(b[i] ^ 104);
            break;
         case 2:
            b[i] = (char)(b[i] ^ 21);
            break;
         case 3:
            b[i] = (char)(b[i] ^ 23);
            break;
         case 4:
            b[i] = (char)(b[i] ^ 38);
         }
      }

      a = (new String(b)).intern();
      alphabet = a;
   }

   public CodeValidator(String s) {
      // Locale.ENGLISH keeps the upper-casing independent of the default locale, so for example a
      // Turkish locale does not turn 'i' into a dotted capital.
      this.code = s.trim().toUpperCase(Locale.ENGLISH);
   }

   int remainingDays() {
      boolean z = UpdateChecker2.testMode;
      char[] b = this.code.toCharArray();

      // map letters that are easily confused with digits
      for(int i = 0; i < b.length; ++i) {
         // Character codes 79, 73, 90 and 83 are 'O', 'I', 'Z' and 'S'; they become '0', '1', '2'
         // and '5', so a letter typed for a look-alike digit still validates.
         if (b[i] == 79) {
            b[i] = '0';
            if (z) {
               break;
            }
         }

         if (b[i] == 73) {
            b[i] = '1';
            if (z) {
               break;
            }
         }

         if (b[i] == 90) {
            b[i] = '2';
            if (z) {
               break;
            }
         }

         if (b[i] == 83) {
            b[i] = '5';
         }

         if (z) {
            break;
         }
      }

      // checksum over the first nine characters, checked against the last two
      String s = new String(b, 0, Math.min(9, b.length));
      // Both accumulators are kept at or below 255 by subtracting 255 when they pass it, and check
      // adds the running sum after each character; for a first character '1' (49), sum becomes
      // 175+49=224 and check 86+224=310, reduced to 55.
      int sum = 0xaf;
      int check = 0x56;
      char[] charArray = s.toCharArray();

      for(int j = 0; j < charArray.length; ++j) {
         sum += charArray[j];
         if (sum > 255) {
            sum -= 255;
         }

         check += sum;
         if (check > 255) {
            check -= 255;
         }

         if (z) {
            break;
         }
      }

      // The final sum also absorbs check divided by four, reduced the same way.
      sum += check >> 2;
      if (sum > 255) {
         sum -= 255;
      }

      // Any length other than 11 is rejected. The tenth character must encode check's low two bits
      // followed by sum's top three bits, and the eleventh must encode sum's low five bits.
      if (b.length == 11 && b[9] == alphabet.charAt((check & 3) << 3 | (sum & 224) >> 5) && b[10] == alphabet.charAt(sum & 31)) {
         // Eight data characters times five bits fill the 40 slots; position 5 must be '-' and
         // contributes no bits.
         boolean[] booleans = new boolean[40];
         int bitIndex = 0;

         for(int pos = 0; pos < 9; ++pos) {
            char ch = b[pos];
            if (pos == 5) {
               if (ch != 45) {
                  return -1;
               }
            } else {
               int digit = alphabet.indexOf(ch);
               if (digit < 0) {
                  return -1;
               }

               for(int bit = 0; bit < 5; ++bit) {
                  // Bits are stored most significant first: a value of 19 (binary 10011) yields
                  // true, false, false, true, true.
                  booleans[bitIndex++] = (digit & 1 << 4 - bit) != 0;
                  if (z) {
                     break;
                  }
               }
            }

            if (z) {
               break;
            }
         }

         // Each appended bit is true when its two stored bits differ, so twenty fixed pairs from
         // the 40 bits build the value that getValue returns.
         BitPacker bitPacker = (new BitPacker(null)).appendBit(booleans[15] != booleans[17]).appendBit(booleans[20] != booleans[6]).appendBit(booleans[30] != booleans[31]).appendBit(booleans[5] != booleans[21]).appendBit(booleans[37] != booleans[14]).appendBit(booleans[32] != booleans[10]).appendBit(booleans[25] != booleans[22]).appendBit(booleans[12] != booleans[24]).appendBit(booleans[18] != booleans[3]).appendBit(booleans[27] != booleans[4]).appendBit(booleans[38] != booleans[11]).appendBit(booleans[29] != booleans[28]).appendBit(booleans[1] != booleans[0]).appendBit(booleans[16] != booleans[39]).appendBit(booleans[34] != booleans[35]).appendBit(booleans[8] != booleans[7]).appendBit(booleans[9] != booleans[36]).appendBit(booleans[23] != booleans[19]).appendBit(booleans[13] != booleans[33]).appendBit(booleans[2] != booleans[26]);
         // 86400000 is the number of milliseconds in a day, so this is the encoded day minus
         // today's day number; a code encoding today plus 30 gives 30.
         long days = bitPacker.getValue() - System.currentTimeMillis() / 86400000L;
         // Any later date reports 14; a date already past gives zero or a negative number.
         return (int)Math.min(days, 14L);
      } else {
         return -1;
      }
   }
}
