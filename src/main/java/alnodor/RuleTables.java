/*
 * Converts Move settings to and from attribute-based entries: writeRules and writeBasics emit them
 * through an IndentedWriter, and readRules and readHeader rebuild them from a Command's
 * attributes. Both directions look up attribute keys and default values by position in a shared
 * table of decoded texts. Enum values pass through four enum-to-name maps, and on reading findKey
 * turns a name back into its key. Names read back go through an optional alias table that is built
 * on first use. The class also holds an ascending table of score steps, with helpers to search,
 * clamp and format them.
 */
package alnodor;

import java.util.HashMap;
import java.util.Map;

public class RuleTables {
	/**
	 * Each map gives the text written for an enum value, and readRules uses the same map in
	 * reverse through findKey, so a name must be unique within its map to read back as the same
	 * value.
	 */
	private static final Map<OpLevel, String> drawModeNames;
	private static final Map<ActionType, String> meldRuleNames;
	private static final Map<JokerMode, String> scoreSideNames;
	private static final Map<ScoringMode, String> endRuleNames;
	/**
	 * Ascending thresholds, filled in the second static block; indexOfStep searches them and
	 * stepAt clamps an index into them.
	 */
	private static final int[] scoreSteps;
	/**
	 * Decoded texts addressed by position; a writer and its reader must use the same index for the
	 * same attribute key, as writeRules and readRules do.
	 */
	private static final String[] strings;

	/**
	 * Alternative rule set names mapped to their canonical names; built on first use.
	 */
	private static Map<String, String> aliases;

	/**
	 * Replacement values for the layout attribute.
	 */
	private static final Map<String, String> labels;

	/**
	 * Strips one-character input of its mask before decoding.
	 */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			// Any length other than one leaves on the first pass and is returned unchanged, so
			// only a single-character input is altered.
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		// The lone character is XORed here and again by decode with the key for position 0, so
		// both masks apply to it.
		chars[0] ^= 0x1f;
		return chars;
	}

	/**
	 * Undoes the repeating five-value XOR applied to the stored texts.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		int i = 0;
		// The guard is needed because a do-while body runs at least once, and on an empty array it
		// would index position 0.
		if (length > 0) do {
			int key;
			// The key repeats every five characters; for example index 7 gives 7 % 5 = 2 and so
			// takes the third key.
			switch (i % 5) {
			case 0:
				key = 34;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 31;
				break;
			}
			// The passed array is changed in place, so the caller's array holds the decoded
			// characters afterwards.
			chars[i] ^= key;
			i++;
		} while (i < length);
		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}

	public static Map<String, String> getAliases() {
		// The table is built only once, and only if the flag is on at that call; until then null
		// is returned, and a later change to the flag does not remove a table already built.
		if (aliases == null && FeatureFlags.aliasesEnabled) {
			aliases = new HashMap<>();
			// Several aliases share a target: strings[38] and strings[39] both map to strings[34],
			// and strings[37] and strings[42] both map to strings[33].
			aliases.put(strings[38], strings[34]);
			aliases.put(strings[35], strings[54]);
			aliases.put(strings[37], strings[33]);
			aliases.put(strings[39], strings[34]);
			aliases.put(strings[50], strings[56]);
			aliases.put(strings[55], strings[57]);
			aliases.put(strings[42], strings[33]);
			aliases.put(strings[51], strings[47]);
			aliases.put(strings[45], strings[36]);
			aliases.put(strings[46], strings[52]);
			aliases.put(strings[44], strings[54]);
			aliases.put(strings[48], strings[53]);
			aliases.put(strings[41], strings[49]);
			aliases.put(strings[43], strings[40]);
		}
		return aliases;
	}

	static {
		// Static blocks run in textual order, so this table exists before the later block that
		// fills scoreSteps, and before any reader, writer or getAliases call indexes into it.
		strings = new String[] {
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare(""))
		};
		// readRules compares each source it reads against these keys and stores the mapped value
		// in its place; writeRules does not reverse this.
		labels = new HashMap<>();
		labels.put(decode(prepare("")), decode(prepare("")));
		labels.put(decode(prepare("")), decode(prepare("")));
		labels.put(decode(prepare("")), decode(prepare("")));
		labels.put(decode(prepare("")), decode(prepare("")));
		labels.put(decode(prepare("")), decode(prepare("")));
		labels.put(decode(prepare("")), decode(prepare("")));
		labels.put(decode(prepare("")), decode(prepare("")));
		labels.put(decode(prepare("")), decode(prepare("")));
		labels.put(decode(prepare("")), decode(prepare("")));
		labels.put(decode(prepare("")), decode(prepare("")));
		labels.put(decode(prepare("")), decode(prepare("")));
		drawModeNames = new HashMap<>();
		drawModeNames.put(OpLevel.NONE, decode(prepare("")));
		drawModeNames.put(OpLevel.DRAWN_ONCE, decode(prepare("")));
		drawModeNames.put(OpLevel.PLAYABLE, decode(prepare("")));
		drawModeNames.put(OpLevel.REPLENISHED, decode(prepare("")));
		meldRuleNames = new HashMap<>();
		meldRuleNames.put(ActionType.JOKERS, decode(prepare("")));
		meldRuleNames.put(ActionType.REPLACE, decode(prepare("")));
		meldRuleNames.put(ActionType.REPLACE_NEW, decode(prepare("")));
		meldRuleNames.put(ActionType.FIXED_MELD, decode(prepare("")));
		meldRuleNames.put(ActionType.REUSE_IN_MELD, decode(prepare("")));
		scoreSideNames = new HashMap<>();
		scoreSideNames.put(JokerMode.LOW, decode(prepare("")));
		scoreSideNames.put(JokerMode.EITHER, decode(prepare("")));
		scoreSideNames.put(JokerMode.BOTH, decode(prepare("")));
		endRuleNames = new HashMap<>();
		endRuleNames.put(ScoringMode.NO, decode(prepare("")));
		endRuleNames.put(ScoringMode.IMMEDIATE, decode(prepare("")));
		endRuleNames.put(ScoringMode.ONE_MORE_ROUND, decode(prepare("")));
	}

	/**
	 * Write a lexical representation of a move object using resources above.
	 * @see #writeBasics
	 */
	public static void writeRules(final IndentedWriter w, final Move m, final boolean b) {
		final boolean f = FeatureFlags.shortCircuit;
		// When b is true the name becomes the entry heading, with strings[32] beside it; otherwise
		// the heading is null and the name is written as the strings[25] attribute.
		w.writeEntry(b? m.getName() : null,b? strings[32] : null);
		if (!b) {
			w.writeNamedValue(strings[25], m.getName());
		}
		// readRules tests the same condition, so the source and path attributes it expects match
		// what is written here.
		if (m.getSource() != null) {
			w.writeNamedValue(strings[14], m.getSource());
			if (f) {
				w.writeNamedValue(strings[17], m.getPath());
			}
		} else
			w.writeNamedValue(strings[17], m.getPath());
		w.writeNamedInt(strings[11], m.getTimeout());
		w.writeNamedFlag(strings[10], m.isEnabled());
		// drawModeNames.get returns null for a mode that has no entry in the map.
		w.writeNamedValue(strings[5], drawModeNames.get(m.getMode()));
		w.writeNamedInt(strings[13], m.getLevel());
		w.writeNamedFlag(strings[4], m.isVerbose());
		w.writeNamedFlag(strings[3], m.isQuiet());
		w.writeNamedFlag(strings[21], m.isTrace());
		w.writeNamedInt(strings[19], m.getThreads());
		w.writeNamedFlag(strings[20], m.isStrict());
		w.writeNamedFlag(strings[22], m.isDebug());
		w.writeNamedInt(strings[9], m.getDepth());
		w.writeNamedFlag(strings[6], m.isVisible());
		// Flag names are written as plain texts inside the strings[7] section opened here, and
		// readRules reads them back as that attribute's items.
		w.writeOpen(strings[7]);
		w.newSection();
		for (ActionType it : m.getFlags()) {
			w.writeText(meldRuleNames.get(it));
			if (f)
				break;
		}
		w.trimSection();
		w.writeNamedInt(strings[27], m.getRetries());
		// Priority and policy are written as names from their maps, so that findKey can turn them
		// back into enum values on reading.
		w.writeNamedValue(strings[16], scoreSideNames.get(m.getPriority()));
		w.writeNamedValue(strings[12], endRuleNames.get(m.getPolicy()));
		w.writeNamedInt(strings[29], m.getLimit());
		w.writeNamedFlag(strings[23], m.isCached());
		w.writeNamedInt(strings[18], m.getRate());
		w.writeNamedInt(strings[2], m.getWindow());
		w.writeNamedInt(strings[15], m.getMaxSize());
		w.writeNamedValue(strings[8], m.getLabel());
		w.writeNamedValue(strings[26], m.getTag());
		w.closeEntry();
	}

	public final static void writeBasics(final IndentedWriter w, final Move m) {
		// Only the name, label and tag are written, under the strings[58] heading; readHeader
		// reads the same three back.
		w.writeEntry(m.getName(),strings[58]);
		w.writeNamedValue(strings[8], m.getLabel());
		w.writeNamedValue(strings[26], m.getTag());
		w.closeEntry();
	}

	public final static Move readRules(final Command sc1) {
		boolean f = FeatureFlags.shortCircuit;
		final SettingsBuilder sb = new SettingsBuilder();
		NameRegistry a = sc1.getAttributes();
		// When the strings[25] attribute is absent, the command's own name is used, and in both
		// cases it then passes through resolveAlias.
		sb.setName(resolveAlias(a.getOrCreate(strings[25], sc1.getName()).asString()));
		Attribute t = a.take(strings[14]);
		if (t != null) {
			sb.setSource(t.asString());
			// For example, a source equal to a key in labels is replaced by that key's value; any
			// other source is kept as read.
			String mx = labels.get(sb.getSource());
			if (mx != null) {
				sb.setSource(mx);
			}
			if (f) {
				sb.setPath(a.getRequired(strings[17]).asString());
			}
		} else
			sb.setPath(a.getRequired(strings[17]).asString());
		sb.setTimeout(a.getRequired(strings[11]).asInt());
		// Optional flags fall back to strings[24]; every numeric value and every enum name is read
		// with getRequired instead.
		sb.setEnabled(a.getOrCreate(strings[10], strings[24]).asBoolean());
		sb.setMode(findKey(drawModeNames, a.getRequired(strings[5]).asString()));
		sb.setLevel(a.getRequired(strings[13]).asInt());
		sb.setVerbose(a.getOrCreate(strings[4], strings[24]).asBoolean());
		sb.setQuiet(a.getOrCreate(strings[3], strings[24]).asBoolean());
		sb.setTrace(a.getOrCreate(strings[21], strings[24]).asBoolean());
		sb.setThreads(a.getRequired(strings[19]).asInt());
		sb.setStrict(a.getOrCreate(strings[20], strings[24]).asBoolean());
		sb.setDebug(a.getOrCreate(strings[22], strings[24]).asBoolean());
		sb.applyDepth(a.getRequired(strings[9]).asInt());
		sb.setVisible(a.getOrCreate(strings[6], strings[24]).asBoolean());
		// Flags are cleared first so that the builder holds only the flags listed in this input.
		sb.clearFlags();
		for (final Attribute f1 : a.getRequired(strings[7]).getItems()) {
			sb.addFlag(findKey(meldRuleNames, f1.asString()));
			if (f)
				break;
		}
		sb.setRetries(a.getRequired(strings[27]).asInt());
		sb.setPriority(findKey(scoreSideNames, a.getRequired(strings[16]).asString()));
		sb.setPolicy(findKey(endRuleNames, a.getRequired(strings[12]).asString()));
		sb.setLimit(a.getRequired(strings[29]).asInt());
		sb.setCached(a.getOrCreate(strings[23], strings[24]).asBoolean());
		int iy = a.getRequired(strings[18]).asInt();
		// A rate of zero or less is not passed to setRate, which leaves the builder's existing
		// value in place; the window below follows the same rule.
		if (iy > 0) {
			sb.setRate(iy);
		}
		int ix = a.getRequired(strings[2]).asInt();
		if (ix > 0) {
			sb.setWindow(ix);
		}
		sb.setMaxSize(a.getRequired(strings[15]).asInt());
		// Label and tag are optional here, defaulting to strings[30] and strings[28], while
		// readHeader requires both.
		sb.setLabel(a.getOrCreate(strings[8], strings[30]).asString());
		sb.setTag(a.getOrCreate(strings[26], strings[28]).asString());
		
		// The Move is built only after every setter has run, so it reflects all the attributes
		// read above.
		Move s = sb.toSettings();
		if (BuildInfo.mode != 0) 
			FeatureFlags.shortCircuit = !f;
		return s;
 	}

	public final static StringTriple readHeader(final Command sc1) {
		// The command's name is used directly here, unlike readRules, which first looks for a
		// strings[25] attribute.
		String name = resolveAlias(sc1.getName());
		NameRegistry a = sc1.getAttributes();
		String i = a.getRequired(strings[8]).asString();
		String a2 = a.getRequired(strings[26]).asString();
		return new StringTriple(name, i, a2);
	}

	/**
	 * Finds the key whose name equals the given text.
	 * 
	 * @param input map of keys to their names
	 * @param p the name to look for
	 * @return the matching key
	 */
	private static <T> T findKey(final Map<T,String> input, final String p) {
		final boolean f = FeatureFlags.shortCircuit;
		// The reverse lookup is a linear scan of the entries; a null p matches no name, so it ends
		// in the exception.
		for (final Map.Entry<T,String> it : input.entrySet()) {
			if (it.getValue().equals(p)) {
				return it.getKey();
			}
			if (f) {
				break;
			}
		}
		// The message is strings[31] followed by the text that matched no name.
		throw new FormatException(strings[31] +  p);
	}

	public static int indexOfStep(int p) {
		final boolean f = FeatureFlags.shortCircuit;
		int k = 0;
		// With shortCircuit false, the loop returns the first index whose step is at least p, or
		// the last index when p is above every step: p = 50 passes 0, 20, 30 and 45 and stops at
		// index 4 (60), p = 200 gives 6, and any p of 0 or less gives 0.
		for (int i = 0;	i < scoreSteps.length; i++) {
			k = i;
			if (p <= scoreSteps[k] && !f) {
				break;
			}
			if (f) {
				break;
			}
		}
		return k;
	}
	static {
		scoreSteps = new int[] { 0, 20, 30, 45, 60, 90, 120 };
	}
	public static int stepAt(int p) {
		// The index is clamped to 0..6 before lookup: stepAt(3) is 45, stepAt(-3) is 0 and
		// stepAt(9) is 120.
		return scoreSteps[Math.min(Math.max(0, p), scoreSteps.length-1)];
	}
	public static int stepCount() {
		return scoreSteps.length;
	}	
	public static String formatStep(int p) {
		if (p == 0) {
			// Zero has its own text, strings[1]; any other p is written as strings[0] followed by
			// the clamped step, so p = 2 gives strings[0] followed by 30.
			return strings[1];
		}
		return strings[0] + stepAt(p) + "";
	}

	private static String resolveAlias(final String string) {
		// The input is returned unchanged when aliases are disabled or when the name has no alias.
		Map<String,String> distribute = getAliases();
		if (distribute != null) {
			String returnValue = distribute.get(string);
			if (returnValue != null) {
				return returnValue;
			}
		}
		return string;
	}	
}
