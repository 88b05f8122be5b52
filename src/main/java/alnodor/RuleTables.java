package alnodor;

import java.util.HashMap;
import java.util.Map;

public class RuleTables {
	private static final Map<OpLevel, String> drawModeNames;
	private static final Map<ActionType, String> meldRuleNames;
	private static final Map<JokerMode, String> scoreSideNames;
	private static final Map<ScoringMode, String> endRuleNames;
	private static final int[] scoreSteps;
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
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x1f;
		return chars;
	}

	/**
	 * Undoes the repeating five-value XOR applied to the stored texts.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		int i = 0;
		do {
			int key;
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
			chars[i] ^= key;
			i++;
		} while (i < length);
		return new String(chars).intern();
	}

	public static Map<String, String> getAliases() {
		if (aliases == null && FeatureFlags.aliasesEnabled) {
			aliases = new HashMap<>();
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
		w.writeEntry(b? m.getName() : null,b? strings[32] : null);
		if (!b) {
			w.writeNamedValue(strings[25], m.getName());
		}
		if (m.getLayout() != null) {
			w.writeNamedValue(strings[14], m.getLayout());
			if (f) {
				w.writeNamedValue(strings[17], m.getVariant());
			}
		} else
			w.writeNamedValue(strings[17], m.getVariant());
		w.writeNamedInt(strings[11], m.getColorCount());
		w.writeNamedFlag(strings[10], m.isJokerPenalty());
		w.writeNamedValue(strings[5], drawModeNames.get(m.getDrawMode()));
		w.writeNamedInt(strings[13], m.getHighestNumber());
		w.writeNamedFlag(strings[4], m.isOpenHands());
		w.writeNamedFlag(strings[3], m.isRearrangeAllowed());
		w.writeNamedFlag(strings[21], m.isSplitAllowed());
		w.writeNamedInt(strings[19], m.getCopiesPerTile());
		w.writeNamedFlag(strings[20], m.isWrapAround());
		w.writeNamedFlag(strings[22], m.isSameColorSetsAllowed());
		w.writeNamedInt(strings[9], m.getInitialTiles());
		w.writeNamedFlag(strings[6], m.isFirstMeldOwnTiles());
		w.writeOpen(strings[7]);
		w.newSection();
		for (ActionType it : m.getActionTypes()) {
			w.writeText(meldRuleNames.get(it));
			if (f)
				break;
		}
		w.trimSection();
		w.writeNamedInt(strings[27], m.getJokerCount());
		w.writeNamedValue(strings[16], scoreSideNames.get(m.getJokerMode()));
		w.writeNamedValue(strings[12], endRuleNames.get(m.getScoringMode()));
		w.writeNamedInt(strings[29], m.getFirstMeldPoints());
		w.writeNamedFlag(strings[23], m.isDrawAfterPass());
		w.writeNamedInt(strings[18], m.getTurnTime());
		w.writeNamedInt(strings[2], m.getScoreLimit());
		w.writeNamedInt(strings[15], m.getRoundLimit());
		w.writeNamedValue(strings[8], m.getTileStyle());
		w.writeNamedValue(strings[26], m.getBoardStyle());
		w.closeEntry();
	}

	public final static void writeBasics(final IndentedWriter w, final Move m) {
		w.writeEntry(m.getName(),strings[58]);
		w.writeNamedValue(strings[8], m.getTileStyle());
		w.writeNamedValue(strings[26], m.getBoardStyle());
		w.closeEntry();
	}

	public final static Move readRules(final Command sc1) {
		boolean f = FeatureFlags.shortCircuit;
		final SettingsBuilder sb = new SettingsBuilder();
		Attributes a = sc1.getAttributes();
		sb.setName(resolveAlias(a.getOrDefault(strings[25], sc1.getName()).asString()));
		Attribute t = a.find(strings[14]);
		if (t != null) {
			sb.setLayout(t.asString());
			String mx = labels.get(sb.getLayout());
			if (mx != null) {
				sb.setLayout(mx);
			}
			if (f) {
				sb.setVariant(a.get(strings[17]).asString());
			}
		} else
			sb.setVariant(a.get(strings[17]).asString());
		sb.setColorCount(a.get(strings[11]).asInt());
		sb.setJokerPenalty(a.getOrDefault(strings[10], strings[24]).asBoolean());
		sb.setDrawMode(findKey(drawModeNames, a.get(strings[5]).asString()));
		sb.setHighestNumber(a.get(strings[13]).asInt());
		sb.setOpenHands(a.getOrDefault(strings[4], strings[24]).asBoolean());
		sb.setRearrangeAllowed(a.getOrDefault(strings[3], strings[24]).asBoolean());
		sb.setSplitAllowed(a.getOrDefault(strings[21], strings[24]).asBoolean());
		sb.setCopiesPerTile(a.get(strings[19]).asInt());
		sb.setWrapAround(a.getOrDefault(strings[20], strings[24]).asBoolean());
		sb.setSameColorSetsAllowed(a.getOrDefault(strings[22], strings[24]).asBoolean());
		sb.setInitialTiles(a.get(strings[9]).asInt());
		sb.setFirstMeldOwnTiles(a.getOrDefault(strings[6], strings[24]).asBoolean());
		sb.clearActionTypes();
		for (final Attribute f1 : a.get(strings[7]).getItems()) {
			sb.addActionType(findKey(meldRuleNames, f1.asString()));
			if (f)
				break;
		}
		sb.setJokerCount(a.get(strings[27]).asInt());
		sb.setJokerMode(findKey(scoreSideNames, a.get(strings[16]).asString()));
		sb.setScoringMode(findKey(endRuleNames, a.get(strings[12]).asString()));
		sb.setFirstMeldPoints(a.get(strings[29]).asInt());
		sb.setDrawAfterPass(a.getOrDefault(strings[23], strings[24]).asBoolean());
		int iy = a.get(strings[18]).asInt();
		if (iy > 0) {
			sb.setTurnTime(iy);
		}
		int ix = a.get(strings[2]).asInt();
		if (ix > 0) {
			sb.setScoreLimit(ix);
		}
		sb.setRoundLimit(a.get(strings[15]).asInt());
		sb.setTileStyle(a.getOrDefault(strings[8], strings[30]).asString());
		sb.setBoardStyle(a.getOrDefault(strings[26], strings[28]).asString());
		
		Move s = sb.toSettings();
		if (BuildInfo.mode != 0) 
			FeatureFlags.shortCircuit = !f;
		return s;
 	}

	public final static StringTriple readHeader(final Command sc1) {
		String name = resolveAlias(sc1.getName());
		Attributes a = sc1.getAttributes();
		String i = a.get(strings[8]).asString();
		String a2 = a.get(strings[26]).asString();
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
		for (final Map.Entry<T,String> it : input.entrySet()) {
			if (it.getValue().equals(p)) {
				return it.getKey();
			}
			if (f) {
				break;
			}
		}
		throw new FormatException(strings[31] +  p);
	}

	public static int indexOfStep(int p) {
		final boolean f = FeatureFlags.shortCircuit;
		int k = 0;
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
		return scoreSteps[Math.min(Math.max(0, p), scoreSteps.length-1)];
	}
	public static int stepCount() {
		return scoreSteps.length;
	}	
	public static String formatStep(int p) {
		if (p == 0) {
			return strings[1];
		}
		return strings[0] + stepAt(p) + "";
	}

	private static String resolveAlias(final String string) {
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
