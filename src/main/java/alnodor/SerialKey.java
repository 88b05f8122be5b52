/*
 * Checks a name and serial pair and, on success, turns the serial into a packed code and a set of
 * boolean flags. The name is normalized to bytes, and a two-character checksum is computed over
 * those bytes followed by the first 22 serial characters. The serial's data characters are then
 * mapped through an alphabet into bits, which are flipped by a digest of the name bytes. A 31-bit
 * code is packed from selected bits and checked against caller-supplied codes, and the caller's
 * flag array is filled from bit comparisons. The field error records which check failed.
 */
package alnodor;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Locale;

public class SerialKey {
	/**
	 * Filled once by the static initializer: entry 0 is used as a charset name, entries 1 and 2 as
	 * regex patterns, and entry 3 as the alphabet whose indexOf gives a character's value.
	 */
	private static final String[] strings;

	// decodes the obfuscated string constants
	static {
		String[] encoded = { "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				// The key depends only on the position modulo 5, so the same pattern of keys
				// repeats every five characters.
				switch (i % 5) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 101;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}
	
	protected final String name;
	private final String serial;
	/**
	 * code holds the value packed by the last verify call that got past decoding; error stays 0
	 * until a check fails.
	 */
	private int code, error;
	
	public SerialKey(String name, String serial) {
		this.code = 0;
		this.error = 0;
		// Calling trim means a null name or serial throws NullPointerException here.
		this.name = name.trim();
		// Locale.ENGLISH keeps the upper-casing independent of the default locale, so for example
		// 'i' always becomes 'I' and not a dotted capital.
		this.serial = serial.trim().toUpperCase(Locale.ENGLISH);
	}
	
	protected byte[] toBytes() {
		// The name is lower-cased with a fixed locale, each match of the two patterns becomes a
		// space, and the result is trimmed, so equivalent spellings give the same bytes.
		String copy = name.toLowerCase(Locale.ENGLISH).replaceAll(strings[1], " ").replaceAll(strings[2], " ").trim();
		try {
			return copy.getBytes(strings[0]);
		} catch (UnsupportedEncodingException e) {
			// If the named charset is unsupported, the platform default is used, which can give
			// different bytes for non-ASCII names.
			return copy.getBytes();
		}
	}
	
	final String getFailureReason() {
		return String.valueOf(error);
	}

	/**
	 * Returns true only if every check passes. The codes collection must be non-null, and on
	 * success delta is written at indices up to 138, so it needs at least 139 entries; entries not
	 * assigned below keep their previous values.
	 */
	final boolean verify(boolean[] delta, Collection<Integer> codes) {
		final boolean strict = UpdateChecker2.testMode;
		byte[] hidden = toBytes();
		char[] chars = serial.toCharArray();
		// map letters that are easily mistaken for digits
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == 'O') {
				chars[i] = '0';
			} else if (chars[i] == 'I') {
				chars[i] = '1';
			} else if (chars[i] == 'Z') {
				chars[i] = '2';
			} else if (chars[i] == 'S') {
				chars[i] = '5';
			}
			if (strict) {
				break;
			}
		}
		// If the serial is shorter than 22 characters, all of it is used; the length check further
		// down then rejects it.
		String hash = new String(chars, 0, Math.min(22, chars.length)); // last 2 chars are a checksum
		// The checksum input is the name bytes followed by the serial prefix bytes.
		byte[] complete = new byte[hidden.length + hash.length()];
		System.arraycopy(hidden, 0, complete, 0, hidden.length);
		System.arraycopy(hash.getBytes(), 0, complete, hidden.length, hash.length());
		int sum = 86; // 0x56
		int hkey = 175; // 0xAF
		// Both running values are folded by subtracting 255 when they pass 255, so they stay
		// between 1 and 255. Example: hkey 175 plus byte 'a' (97) gives 272, folded to 17, and sum
		// becomes 86 + 17 = 103.
		for (byte b : complete) {
			hkey += b & 0xFF;
			if (hkey > 255) { // 0xFF
				hkey -= 255;
			}
			sum += hkey;
			if (sum > 255) { // 0xFF
				sum -= 255;
			}
			if (strict) {
				break;
			}
		}
		// A quarter of sum is mixed into hkey once more, with the same fold, before the checksum
		// digits are taken.
		hkey += sum >> 2;
		if (hkey > 255) { // 0xFF
			hkey -= 255;
		}
		// The serial must be exactly 24 characters. Character 22 must sit at alphabet index (low 2
		// bits of sum) * 8 plus the top 3 bits of hkey, and character 23 at the low 5 bits of
		// hkey. Example: sum 103 and hkey 200 give 3*8 + 6 = 30 and 200 & 31 = 8. A character
		// outside the alphabet gives -1 and never matches.
		boolean valid = chars.length == 24 && strings[3].indexOf(chars[22]) == ((sum & 3) << 3 | (hkey & 224) >> 5) // 0xE0
				&& strings[3].indexOf(chars[23]) == (hkey & 31); // 0x1F
		if (!valid) {
			error = 1;
			return false;
		}
		final boolean[] ints = new boolean[90]; // 18 * 5
		int pos = 0;
		// Positions 4, 9, 14 and 19 must be dashes, leaving 18 data characters: four groups of
		// four, then two more before the checksum pair.
		for (int i = 0; i < 22; i++) {
			if (i % 5 != 4) {
				int j = strings[3].indexOf(chars[i]);
				if (j < 0) {
					error = 2;
					return false;
				}
				for (int l = 0; l < 5; l++) {
					// Each character's value is written most significant bit first, so index 13
					// (01101) adds false, true, true, false, true.
					ints[pos++] = (j & (1 << (4 - l))) != 0;
					if (strict) {
						break;
					}
				}
			} else if (chars[i] != '-') {
				error = 2;
				return false;
			}
			if (strict) {
				break;
			}
		}
		// The loop below reads digest bytes 0 to 11, so the digest must be at least 12 bytes long.
		byte[] sha1 = MiscUtils.digest(hidden);
		for (int i = 0; i < 90; i++) { // 18 * 5
			// Bit i comes from byte i/8, taken from the high bit down. Example: i = 10 reads byte
			// 1 at shift 5. Flipping on a set bit acts as an XOR mask tied to the name.
			if ((sha1[i >> 3] >> (7 - (i & 7)) & 1) == 1) {
				ints[i] = !ints[i];
			}
			if (strict) {
				break;
			}
		}
		// The bits are handed to BitPacker in this fixed, non-sequential order, and getValue gives
		// the resulting int.
		code = new BitPacker(null).appendBit(ints[16]).appendBit(ints[71]).appendBit(ints[49]).appendBit(ints[4])
				.appendBit(ints[30]).appendBit(ints[35]).appendBit(ints[45]).appendBit(ints[14])
				.appendBit(ints[17]).appendBit(ints[60]).appendBit(ints[31]).appendBit(ints[12])
				.appendBit(ints[1]).appendBit(ints[77]).appendBit(ints[86]).appendBit(ints[84])
				.appendBit(ints[61]).appendBit(ints[20]).appendBit(ints[65]).appendBit(ints[19])
				.appendBit(ints[56]).appendBit(ints[73]).appendBit(ints[23]).appendBit(ints[25])
				.appendBit(ints[37]).appendBit(ints[47]).appendBit(ints[55]).appendBit(ints[48])
				.appendBit(ints[51]).appendBit(ints[68]).appendBit(ints[78]).getValue(); // 31 of the 90 bits
		// A code found in the collection fails with error 3, though the code field has already
		// been updated.
		if (codes.contains(code)) {
			error = 3;
			return false;
		}
		// each flag is derived from comparisons of decoded bits
		delta[13] = ints[67] != ints[49];
		delta[30] = ints[46] != ints[47];
		delta[24] = ints[27] != ints[1];
		delta[25] = ints[64] != ints[25];
		delta[38] = ints[34] != ints[2];
		delta[122] = ints[52] == ints[33];
		delta[14] = ints[42] != ints[25];
		delta[75] = ints[7] == ints[68];
		delta[98] = ints[29] != ints[15];
		delta[31] = ints[76] == ints[17];
		delta[56] = (ints[72] != ints[38]) != (ints[41] != ints[51]);
		delta[71] = ints[72] != ints[12];
		delta[83] = ints[69] == ints[74];
		delta[123] = ints[50] == ints[14];
		delta[0] = ints[6] != ints[27];
		delta[80] = (ints[18] == ints[77]) == (ints[0] != ints[61]);
		delta[120] = ints[9] == ints[86];
		delta[7] = ints[21] == ints[41];
		delta[64] = ints[11] == ints[73];
		delta[70] = (ints[21] == ints[41]) == (ints[58] != ints[31]);
		delta[124] = ints[41] != ints[51];
		delta[92] = ints[6] == ints[1];
		delta[16] = ints[66] != ints[63];
		delta[132] = ints[5] != ints[88];
		delta[36] = (ints[15] != ints[60]) != (ints[28] != ints[73]);
		delta[26] = ints[63] != ints[4];
		delta[85] = ints[52] != ints[84];
		delta[47] = (ints[42] != ints[25]) == (ints[29] == ints[60]);
		delta[105] = ints[50] != ints[54];
		delta[89] = ints[59] != ints[89];
		delta[87] = ints[29] == ints[60];
		delta[6] = (ints[34] != ints[56]) != (ints[64] != ints[25]);
		delta[117] = ints[57] == ints[61];
		delta[55] = (ints[59] != ints[89]) != (ints[36] == ints[45]);
		delta[1] = ints[18] == ints[77];
		delta[79] = (ints[76] == ints[17]) != (ints[70] != ints[67]);
		delta[63] = (ints[32] == ints[82]) == (ints[38] == ints[12]);
		delta[119] = ints[74] != ints[35];
		delta[23] = ints[58] != ints[3];
		delta[49] = (ints[59] == ints[65]) == (ints[52] != ints[33]);
		delta[11] = (ints[81] != ints[9]) == (ints[57] != ints[61]);
		delta[77] = ints[72] == ints[38];
		delta[86] = ints[15] != ints[60];
		delta[2] = (ints[7] != ints[68]) != (ints[43] == ints[18]);
		delta[29] = ints[24] != ints[46];
		delta[104] = ints[53] == ints[87];
		delta[57] = (ints[63] == ints[4]) != (ints[62] != ints[48]);
		delta[103] = ints[59] != ints[65];
		delta[110] = (ints[58] != ints[31]) == (ints[74] == ints[35]);
		delta[108] = (ints[67] != ints[49]) == (ints[0] != ints[57]);
		delta[10] = ints[81] != ints[86];
		delta[3] = (ints[13] != ints[40]) == (ints[76] != ints[17]);
		delta[68] = (ints[80] != ints[30]) != (ints[15] == ints[60]);
		delta[69] = ints[88] != ints[71];
		delta[12] = (ints[34] != ints[56]) == (ints[82] != ints[55]);
		delta[111] = (ints[69] == ints[35]) == (ints[53] != ints[37]);
		delta[48] = (ints[8] != ints[48]) == (ints[22] != ints[16]);
		delta[62] = ints[34] != ints[56];
		delta[133] = ints[21] == ints[51];
		delta[65] = ints[24] != ints[47];
		delta[37] = (ints[13] == ints[40]) == (ints[28] == ints[73]);
		delta[54] = (ints[21] == ints[41]) != (ints[70] == ints[67]);
		delta[72] = (ints[32] == ints[82]) != (ints[66] != ints[63]);
		delta[95] = ints[13] == ints[23];
		delta[115] = ints[66] == ints[4];
		// This flag copies a single bit directly, not a comparison.
		delta[118] = ints[85];
		delta[102] = ints[75] != ints[39];
		delta[9] = ints[7] != ints[26];
		delta[137] = (ints[6] == ints[1]) == (ints[63] == ints[4]);
		delta[128] = ints[22] != ints[10];
		delta[32] = ints[32] != ints[82];
		delta[59] = (ints[29] != ints[15]) != (ints[53] != ints[87]);
		delta[45] = (ints[6] == ints[1]) == (ints[57] != ints[61]);
		delta[93] = ints[5] != ints[71];
		delta[76] = ints[28] != ints[73];
		delta[5] = (ints[58] != ints[31]) == (ints[53] != ints[37]);
		delta[22] = ints[70] != ints[49];
		delta[81] = ints[62] != ints[48];
		delta[44] = ints[2] == ints[56];
		delta[109] = ints[36] == ints[83];
		delta[27] = (ints[67] != ints[49]) == (ints[6] != ints[27]);
		delta[116] = (ints[0] != ints[57]) != (ints[82] != ints[55]);
		delta[39] = (ints[44] != ints[20]) != (ints[46] != ints[47]);
		delta[43] = (ints[24] != ints[47]) != (ints[80] == ints[30]);
		delta[100] = ints[10] != ints[16];
		delta[51] = (ints[87] == ints[37]) != (ints[21] == ints[51]);
		delta[46] = ints[43] != ints[77];
		delta[138] = ints[39] != ints[78];
		delta[78] = (ints[0] != ints[61]) == (ints[24] == ints[47]);
		delta[130] = ints[32] == ints[55];
		delta[58] = (ints[32] == ints[55]) == (ints[43] != ints[77]);
		delta[127] = (ints[53] == ints[37]) == (ints[70] == ints[49]);
		delta[101] = ints[69] != ints[35];
		delta[50] = ints[22] != ints[16];
		delta[82] = ints[64] == ints[42];
		delta[91] = ints[40] != ints[23];
		delta[17] = ints[82] != ints[55];
		delta[53] = ints[38] == ints[12];
		delta[94] = (ints[6] == ints[1]) == (ints[9] != ints[86]);
		delta[33] = (ints[33] == ints[84]) != (ints[52] != ints[33]);
		delta[88] = ints[83] == ints[45];
		delta[134] = ints[87] != ints[37];
		delta[96] = (ints[46] != ints[47]) != (ints[75] == ints[78]);
		delta[18] = (ints[40] == ints[23]) != (ints[81] == ints[86]);
		delta[114] = ints[0] == ints[57];
		delta[4] = (ints[0] == ints[57]) == (ints[22] != ints[10]);
		delta[90] = ints[26] != ints[68];
		delta[42] = ints[80] == ints[30];
		delta[67] = ints[0] == ints[61];
		delta[136] = ints[44] == ints[20];
		delta[21] = ints[13] != ints[40];
		delta[121] = ints[89] == ints[65];
		delta[66] = (ints[6] != ints[1]) != (ints[10] == ints[16]);
		delta[97] = (ints[6] != ints[27]) == (ints[63] == ints[4]);
		delta[84] = (ints[36] == ints[45]) != (ints[80] == ints[30]);
		delta[35] = (ints[58] == ints[3]) != (ints[36] != ints[83]);
		delta[8] = (ints[7] == ints[26]) != (ints[88] == ints[71]);
		delta[129] = ints[11] != ints[28];
		delta[126] = (ints[27] != ints[1]) != (ints[75] != ints[78]);
		delta[15] = (ints[29] == ints[60]) == (ints[80] == ints[30]);
		delta[34] = ints[53] != ints[37];
		delta[61] = ints[70] != ints[67];
		delta[99] = (ints[76] != ints[17]) != (ints[15] == ints[60]);
		delta[73] = ints[36] != ints[45];
		delta[41] = ints[3] != ints[31];
		delta[112] = ints[43] != ints[18];
		delta[40] = (ints[43] == ints[77]) == (ints[82] == ints[55]);
		delta[20] = (ints[70] != ints[67]) != (ints[8] == ints[48]);
		delta[125] = ints[58] == ints[31];
		delta[107] = (ints[69] != ints[35]) == (ints[33] == ints[84]);
		delta[52] = ints[79] == ints[19];
		delta[113] = ints[62] == ints[8];
		delta[74] = ints[54] != ints[14];
		delta[19] = (ints[67] != ints[49]) == (ints[8] == ints[48]);
		delta[60] = ints[8] != ints[48];
		delta[135] = ints[75] == ints[78];
		delta[131] = (ints[15] != ints[60]) != (ints[11] == ints[28]);
		delta[28] = ints[33] != ints[84];
		delta[106] = ints[81] == ints[9];
		// error is not reset on success, so a value left by an earlier failed call remains.
		return true;
	}
	
	/**
	 * Numeric form of the same value that getFailureReason returns as text.
	 */
	final int getError() {
		return error;
	}
}
