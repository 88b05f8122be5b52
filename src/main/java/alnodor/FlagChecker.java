/*
 * Fills inherited flag entries from the bits of a decoded string and runs a fixed sequence that
 * derives one value from the inherited step, total and isSet tests, then passes it to store.
 * tryComplete is the entry point: when isReady holds and isBlocked does not, it only runs the
 * sequence and returns true. Otherwise the first such call fills pendingWrites, runs the sequence,
 * stores the seed values and returns false, and any later such call throws. execute stores the
 * seed values without running the sequence.
 */
package alnodor;

/**
 * A check that derives its flags from an encoded string and stores a computed value.
 */
public final class FlagChecker extends LicenseManager {

	/**
	 * Set by the first fallback pass in tryComplete; once true, a call that misses the
	 * ready-and-unblocked path throws instead of repeating the setup.
	 */
	private boolean finished = false;

	private static final String[] strings;

	// Encoded strings, decoded when the class is loaded.
	static {
		// strings[0] is the bit source read by initFlags and strings[1] is the message of the
		// exception thrown by tryComplete.
		strings = new String[] {
			decode(""), decode("")
		};
	}

	/**
	 * Same position-modulo-5 XOR scheme as the other string tables but with its own keys, e.g.
	 * index 3 uses key 4.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 74;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 56;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	* Constructor.
	*
	* @param cache the disk cache
	*/
	public FlagChecker(DiskCache cache) {
		super(cache);
	}

	@Override
	public void execute() {
		storeValues(getSeeds());
	}

	@Override
	protected boolean tryComplete() {
		if (isReady() && !isBlocked()) {
			runSequence();
			return true;
		}
		
		if (finished) {
			throw new RuntimeException(FlagChecker.strings[1]);
		}
		
		// initFlags runs first so pendingWrites is filled before the sequence; storeValues then
		// runs after the sequence's own store call.
		initFlags();
		
		runSequence();
		storeValues(getSeeds());
		finished = true;
		return false;
	}

	/**
	 * Copies the string's bytes, in the platform default charset, into exactly 72 bytes, padding
	 * with zeros or cutting longer input, so every index 0 to 71 below is in range. Each line
	 * tests one bit of one byte, and the masks are only 1, 2, 4, 8 and 16, so higher bits are
	 * never read. Writes reach index 138, so pendingWrites needs at least 139 entries.
	 */
	private void initFlags() {
		// A blank table gives no bits: read as zero bytes.
		byte[] bytes = java.util.Arrays.copyOf(FlagChecker.strings[0].getBytes(), 72);
		// Example: if byte 60 held 0x0A, mask 2 makes this entry true, mask 8 later sets entry 124
		// true, and mask 4 leaves entries 131 and 129 false.
		pendingWrites[3] = (bytes[60] & 2) != 0;
		pendingWrites[21] = (bytes[56] & 8) != 0;
		pendingWrites[19] = (bytes[7] & 16) != 0;
		pendingWrites[56] = (bytes[48] & 8) != 0;
		// Bit 2 of byte 71 also feeds entries 20 and 128, so all three always match.
		pendingWrites[62] = (bytes[71] & 2) != 0;
		pendingWrites[120] = (bytes[51] & 2) != 0;
		pendingWrites[32] = (bytes[59] & 2) != 0;
		pendingWrites[103] = (bytes[43] & 1) != 0;
		pendingWrites[112] = (bytes[47] & 16) != 0;
		pendingWrites[13] = (bytes[47] & 8) != 0;
		pendingWrites[63] = (bytes[62] & 8) != 0;
		pendingWrites[5] = (bytes[10] & 4) != 0;
		pendingWrites[20] = (bytes[71] & 2) != 0;
		pendingWrites[137] = (bytes[7] & 4) != 0;
		pendingWrites[106] = (bytes[10] & 2) != 0;
		pendingWrites[70] = (bytes[22] & 1) != 0;
		pendingWrites[28] = (bytes[28] & 1) != 0;
		pendingWrites[64] = (bytes[66] & 1) != 0;
		pendingWrites[59] = (bytes[26] & 16) != 0;
		pendingWrites[116] = (bytes[5] & 1) != 0;
		pendingWrites[27] = (bytes[34] & 8) != 0;
		pendingWrites[128] = (bytes[71] & 2) != 0;
		pendingWrites[110] = (bytes[63] & 1) != 0;
		pendingWrites[101] = (bytes[52] & 4) != 0;
		pendingWrites[82] = (bytes[52] & 2) != 0;
		pendingWrites[122] = (bytes[4] & 16) != 0;
		pendingWrites[43] = (bytes[4] & 4) != 0;
		pendingWrites[46] = (bytes[17] & 16) != 0;
		pendingWrites[40] = (bytes[23] & 16) != 0;
		pendingWrites[76] = (bytes[68] & 8) != 0;
		pendingWrites[7] = (bytes[69] & 4) != 0;
		pendingWrites[93] = (bytes[40] & 1) != 0;
		pendingWrites[31] = (bytes[54] & 4) != 0;
		pendingWrites[2] = (bytes[26] & 4) != 0;
		pendingWrites[50] = (bytes[69] & 1) != 0;
		pendingWrites[57] = (bytes[23] & 8) != 0;
		pendingWrites[84] = (bytes[19] & 8) != 0;
		pendingWrites[127] = (bytes[18] & 2) != 0;
		pendingWrites[105] = (bytes[48] & 8) != 0;
		pendingWrites[126] = (bytes[18] & 2) != 0;
		pendingWrites[81] = (bytes[0] & 4) != 0;
		pendingWrites[36] = (bytes[37] & 8) != 0;
		pendingWrites[12] = (bytes[21] & 16) != 0;
		pendingWrites[61] = (bytes[69] & 16) != 0;
		pendingWrites[86] = (bytes[18] & 4) != 0;
		pendingWrites[132] = (bytes[11] & 8) != 0;
		pendingWrites[91] = (bytes[62] & 2) != 0;
		pendingWrites[58] = (bytes[15] & 2) != 0;
		pendingWrites[87] = (bytes[12] & 1) != 0;
		pendingWrites[109] = (bytes[40] & 2) != 0;
		pendingWrites[124] = (bytes[60] & 8) != 0;
		pendingWrites[52] = (bytes[2] & 1) != 0;
		pendingWrites[100] = (bytes[51] & 8) != 0;
		pendingWrites[22] = (bytes[37] & 16) != 0;
		pendingWrites[15] = (bytes[57] & 16) != 0;
		pendingWrites[67] = (bytes[11] & 8) != 0;
		pendingWrites[111] = (bytes[26] & 8) != 0;
		pendingWrites[53] = (bytes[56] & 2) != 0;
		pendingWrites[69] = (bytes[6] & 8) != 0;
		pendingWrites[75] = (bytes[70] & 2) != 0;
		pendingWrites[96] = (bytes[7] & 2) != 0;
		pendingWrites[1] = (bytes[17] & 8) != 0;
		pendingWrites[34] = (bytes[17] & 2) != 0;
		pendingWrites[0] = (bytes[9] & 1) != 0;
		pendingWrites[99] = (bytes[17] & 1) != 0;
		pendingWrites[26] = (bytes[54] & 16) != 0;
		pendingWrites[16] = (bytes[26] & 8) != 0;
		pendingWrites[133] = (bytes[58] & 8) != 0;
		pendingWrites[135] = (bytes[30] & 16) != 0;
		pendingWrites[10] = (bytes[68] & 16) != 0;
		pendingWrites[123] = (bytes[27] & 1) != 0;
		pendingWrites[25] = (bytes[31] & 1) != 0;
		pendingWrites[68] = (bytes[3] & 16) != 0;
		pendingWrites[39] = (bytes[45] & 16) != 0;
		pendingWrites[41] = (bytes[19] & 2) != 0;
		pendingWrites[23] = (bytes[32] & 2) != 0;
		pendingWrites[119] = (bytes[5] & 1) != 0;
		pendingWrites[66] = (bytes[49] & 8) != 0;
		// Entries 15, 4 and 44 all come from bit 16 of byte 57 and so always hold equal values.
		pendingWrites[4] = (bytes[57] & 16) != 0;
		pendingWrites[136] = (bytes[15] & 16) != 0;
		pendingWrites[44] = (bytes[57] & 16) != 0;
		pendingWrites[80] = (bytes[70] & 2) != 0;
		pendingWrites[92] = (bytes[14] & 2) != 0;
		pendingWrites[104] = (bytes[15] & 2) != 0;
		pendingWrites[47] = (bytes[30] & 2) != 0;
		pendingWrites[138] = (bytes[21] & 1) != 0;
		pendingWrites[134] = (bytes[23] & 1) != 0;
		pendingWrites[55] = (bytes[71] & 4) != 0;
		pendingWrites[88] = (bytes[46] & 2) != 0;
		pendingWrites[37] = (bytes[15] & 1) != 0;
		pendingWrites[38] = (bytes[52] & 4) != 0;
		pendingWrites[30] = (bytes[68] & 2) != 0;
		pendingWrites[79] = (bytes[54] & 8) != 0;
		pendingWrites[113] = (bytes[43] & 4) != 0;
		pendingWrites[35] = (bytes[34] & 2) != 0;
		pendingWrites[107] = (bytes[46] & 8) != 0;
		pendingWrites[115] = (bytes[0] & 8) != 0;
		pendingWrites[74] = (bytes[38] & 4) != 0;
		pendingWrites[118] = (bytes[40] & 2) != 0;
		pendingWrites[125] = (bytes[8] & 2) != 0;
		pendingWrites[108] = (bytes[53] & 4) != 0;
		pendingWrites[95] = (bytes[71] & 4) != 0;
		pendingWrites[130] = (bytes[63] & 1) != 0;
		pendingWrites[17] = (bytes[44] & 1) != 0;
		pendingWrites[29] = (bytes[25] & 16) != 0;
		pendingWrites[83] = (bytes[28] & 4) != 0;
		pendingWrites[94] = (bytes[32] & 1) != 0;
		pendingWrites[14] = (bytes[14] & 2) != 0;
		pendingWrites[77] = (bytes[44] & 8) != 0;
		pendingWrites[60] = (bytes[46] & 1) != 0;
		pendingWrites[49] = (bytes[39] & 16) != 0;
		pendingWrites[9] = (bytes[7] & 8) != 0;
		pendingWrites[85] = (bytes[24] & 8) != 0;
		pendingWrites[121] = (bytes[68] & 4) != 0;
		pendingWrites[89] = (bytes[39] & 8) != 0;
		pendingWrites[42] = (bytes[51] & 2) != 0;
		pendingWrites[97] = (bytes[4] & 1) != 0;
		pendingWrites[54] = (bytes[46] & 2) != 0;
		pendingWrites[45] = (bytes[34] & 1) != 0;
		pendingWrites[6] = (bytes[58] & 16) != 0;
		pendingWrites[11] = (bytes[46] & 16) != 0;
		pendingWrites[33] = (bytes[63] & 2) != 0;
		pendingWrites[90] = (bytes[50] & 1) != 0;
		pendingWrites[24] = (bytes[5] & 16) != 0;
		pendingWrites[114] = (bytes[54] & 8) != 0;
		pendingWrites[8] = (bytes[61] & 4) != 0;
		pendingWrites[51] = (bytes[37] & 2) != 0;
		pendingWrites[71] = (bytes[62] & 1) != 0;
		pendingWrites[65] = (bytes[41] & 16) != 0;
		pendingWrites[48] = (bytes[27] & 8) != 0;
		pendingWrites[102] = (bytes[24] & 4) != 0;
		pendingWrites[98] = (bytes[62] & 4) != 0;
		// Entries 131 and 129 copy the same bit, so they are always equal after this method.
		pendingWrites[131] = (bytes[60] & 4) != 0;
		pendingWrites[129] = (bytes[60] & 4) != 0;
		pendingWrites[78] = (bytes[55] & 4) != 0;
		pendingWrites[72] = (bytes[14] & 1) != 0;
		pendingWrites[117] = (bytes[19] & 1) != 0;
		pendingWrites[73] = (bytes[15] & 8) != 0;
		pendingWrites[18] = (bytes[61] & 1) != 0;
	}

	/**
	 * Reads all six tables at the inherited step, so step must lie in 0 to 15 or an
	 * ArrayIndexOutOfBoundsException follows. Each block tests one isSet result, then the table
	 * entry for step, and only then changes accumulator, total or a table entry; later blocks read
	 * entries that earlier ones changed, so the block order decides the result.
	 */
	private void runSequence() {
		boolean[] flags = { false, true, false, false, false, false, false, false,
		true, false, false, true, true, true, false, false };

		boolean[] flags2 = { true, false, false, false, false, false, false, false,
		true, false, true, true, false, true, true, false };

		boolean[] flags3 = { false, false, false, false, false, false, false, false,
		false, true, true, false, true, false, false, false };

		boolean[] flags4 = { false, true, false, false, false, false, false, false,
		false, true, true, true, true, true, true, true };

		boolean[] flags5 = { true, true, true, true, true, true, true, true,
		false, false, true, true, true, false, false, true };

		boolean[] flags6 = { true, false, false, true, true, false, false, true,
		true, true, false, false, true, true, true, false };

		// Starting value; later blocks may replace it with the first seed, 0 or -1 before the
		// adjustments that follow.
		long accumulator = -2655678974L;

		// Trace for step 0: flags4[0] is false, so no increment here; if isSet(20) holds, flags[0]
		// is false and the accumulator becomes getSeeds()[0]; if isSet(100) fails, flags5[0] is
		// true and total rises by one.
		if (isSet(29)) {
			if (flags4[step]) {
				accumulator++;
			}
		}
		
		if (isSet(20)) {
			if (!flags[step]) {
				accumulator = getSeeds()[0];
			}
		}
		
		if (!isSet(100)) {
			if (flags5[step]) {
				total++;
			}
		}
		
		if (isSet(21)) {
			if (flags3[step]) {
				total += accumulator;
			}
		}
		
		// With step 1, flags[1] is true, so when isSet(11) fails the accumulator is reset to 0 at
		// this point.
		if (!isSet(11)) {
			if (flags[step]) {
				accumulator = 0L;
			}
		}
		
		if (isSet(110)) {
			if (flags3[step]) {
				accumulator = -1L;
			}
		}
		
		if (isSet(9)) {
			if (flags2[step]) {
				// Changes to flags6 here, and to flags3 and flags2 further on, affect the local
				// tables only for this call, where later blocks read them again.
				if (total > accumulator) { flags6[step] = true; }
			}
		}
		
		if (!isSet(7)) {
			if (flags4[step]) {
				total = 0L;
			}
		}
		
		if (!isSet(129)) {
			if (flags5[step]) {
				// Long arithmetic wraps on overflow rather than failing.
				accumulator -= 380558232941054L;
			}
		}
		
		if (isSet(63)) {
			if (flags[step]) {
				flags3[step] = false;
			}
		}
		
		if (isSet(107)) {
			if (flags3[step]) {
				total--;
			}
		}
		
		if (isSet(103)) {
			if (flags5[step]) {
				if (total < currentDay()) { flags2[step] = true; }
			}
		}
		
		if (isSet(86)) {
			if (flags2[step]) {
				accumulator--;
			}
		}
		
		if (isSet(22)) {
			if (flags6[step]) {
				accumulator--;
			}
		}
		
		if (isSet(46)) {
			if (flags5[step]) {
				accumulator--;
			}
		}
		
		if (isSet(132)) {
			if (flags[step]) {
				accumulator--;
			}
		}
		
		if (isSet(113)) {
			if (flags5[step]) {
				// Overwrites flags6[step] with a fresh comparison, so a true set by the earlier
				// total > accumulator test can turn false before the next block reads it.
				flags6[step] = total < currentDay();
			}
		}
		
		if (isSet(58)) {
			if (flags6[step]) {
				total = currentDay();
			}
		}
		
		if (!isSet(24)) {
			if (flags2[step]) {
				total--;
			}
		}
		
		// Only the accumulator is passed to store; changes to total stay in the inherited field.
		store(accumulator);
	}

}
