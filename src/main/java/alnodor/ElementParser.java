/*
 * Builds a Property element from a parsed definition. parseElement creates the Property from the
 * context, the id and a required size from the root registry, then sends each child command by
 * name to one of six handlers. Each handler reads an image (attribute names[9]) and bounds
 * (names[7]), and some also read a rotation. It then makes one change to the shared Property and
 * checks that no attributes or nested commands are left over. The repeat handler also turns a type
 * name into a suit constant through typeMap and adds a numbered run of tiles.
 */
package alnodor;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ElementParser extends ContentElement {
	private static final String[] names;
	static {
		String[] strings = new String[15];
		strings[0] = xorString(xorChars(""));
		strings[1] = xorString(xorChars(""));
		strings[2] = xorString(xorChars(""));
		strings[3] = xorString(xorChars(""));
		strings[4] = xorString(xorChars(""));
		strings[5] = xorString(xorChars(""));
		strings[6] = xorString(xorChars(""));
		strings[7] = xorString(xorChars(""));
		strings[8] = xorString(xorChars(""));
		strings[9] = xorString(xorChars(""));
		strings[10] = xorString(xorChars(""));
		strings[11] = xorString(xorChars(""));
		strings[12] = xorString(xorChars(""));
		strings[13] = xorString(xorChars(""));
		strings[14] = xorString(xorChars(""));
		names = strings;
	}
	// Decodes an obfuscated constant string with a repeating five-key xor.
	private static String xorString(char[] chars) {	
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= switch(i % 5) {
				case 0 -> 0x1B;
				case 1 -> 0x5F;
				case 2 -> 0x1F;
				case 3 -> 0x2E;
				default -> 0x13;
			};
		}
		return new String(chars).intern();
	}
	// Single-character inputs get an extra xor on their only character.
	private static char[] xorChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x13;		
		return chars;
	}

	/**
	 * Lookups lowercase the key first. The map is filled by the static block at the end of the
	 * class, with each name mapped to one of the Constants suit values.
	 */
	private static final Map<String, Integer> typeMap;

	public ElementParser() {
		super(names[14]);
	}

	@Override
	protected Element parseElement(String id, NameRegistry rootRegistry, List<Command> commands,
			FontResolver resResolver) {
		// One Property is built up front; every child command below adds to or changes this same
		// object.
		Property prop = new Property(resResolver.getContext(), id, rootRegistry.getRequired(names[1]).asSize());
		// Commands are handled in document order, and a command whose name matches none of the six
		// branches is skipped without error.
		for (Command command : commands) {
			if (command.getName().equals(names[6]))
				parseRotate(prop, command.getAttributes(), command.getChildren(), resResolver);
			else if (command.getName().equals(names[5]))
				parseRepeat(prop, command.getAttributes(), command.getChildren(), resResolver);
			else if (command.getName().equals(names[3]))
				parseSetTile(prop, command.getAttributes(), command.getChildren(), resResolver);
			else if (command.getName().equals(names[0]))
				parseDrop(prop, command.getAttributes(), command.getChildren(), resResolver);
			else if (command.getName().equals(names[4]))
				parseFlip(prop, command.getAttributes(), command.getChildren(), resResolver);
			else if (command.getName().equals(names[2]))
				parseRemoveTile(prop, command.getAttributes(), command.getChildren(), resResolver);
		}
		return prop;
	}

	private void parseRotate(Property prop, NameRegistry registry, List<Command> commands, FontResolver resolver) {
		// The image is looked up through the resolver by name. Rotation is optional here: take is
		// used for it, and it falls back to NO_TURN.
		ImageResource texture = resolver.getImage(registry.getRequired(names[9]).asString());
		Bounds textCords = registry.getRequired(names[7]).asBounds();
		QuarterTurn rotation = QuarterTurn.NO_TURN;
		Node rotNode = registry.take(names[8]);
		if (rotNode != null) {
			rotation = (QuarterTurn) AttributeType.ROTATE.parse(rotNode.asString());
		}
		prop.addRotated(rotation, texture, textCords);
		// Both emptiness checks come after all attribute reads, the same order every handler in
		// this class keeps.
		registry.assertEmpty();
		assertEmpty(commands);
	}

	private void parseRepeat(Property prop, NameRegistry registry, List<Command> commands, FontResolver resolver) {
		// Lowercasing with Locale.ENGLISH keeps the match independent of the default locale, for
		// example Turkish dotted i. An unknown type throws, with the raw attribute appended to the
		// names[12] message.
		Integer type = typeMap.get(registry.getRequired(names[11]).asString().toLowerCase(Locale.ENGLISH));
		if (type == null)
			throw new RuntimeException(names[12] + registry.getRequired(names[11]));
		// count is the value of the first tile; with addCount tiles the values run count, count+1
		// and so on, so count 3 and addCount 4 give 3, 4, 5, 6.
		int count = registry.getRequired(names[10]).asInt();
		ImageResource texture = resolver.getImage(registry.getRequired(names[9]).asString());
		Bounds textCords = registry.getRequired(names[7]).asBounds();
		// These defaults give one tile whose bounds are not moved, and they are used when rotNode
		// is null.
		int addCount = 1;
		Vector2i direction = Vector2i.ORIGIN;
		Node rotNode = registry.getRequired("");
		if (rotNode != null) {
			addCount = rotNode.asInt();
			direction = registry.getRequired(names[13]).asVector();
		}
		registry.assertEmpty();
		assertEmpty(commands);
		// The i-th tile uses the starting bounds translated i times by direction, because
		// textCords is advanced after each add.
		for (int i = 0; i < addCount; i++) {
			prop.addTile(Constants.of(type, count + i), texture, textCords);
			textCords = textCords.translate(direction);
		}
	}

	private void parseSetTile(Property prop, NameRegistry registry, List<Command> commands, FontResolver resolver) {
		// Only an image and bounds are read here; no rotation attribute is consulted.
		prop.setTile(resolver.getImage(registry.getRequired(names[9]).asString()),
				registry.getRequired(names[7]).asBounds());
		registry.assertEmpty();
		assertEmpty(commands);
	}

	private void parseDrop(Property prop, NameRegistry registry, List<Command> commands, FontResolver resolver) {
		ImageResource texture = resolver.getImage(registry.getRequired(names[9]).asString());
		Bounds textCords = registry.getRequired(names[7]).asBounds();
		// Unlike rotate and flip, rotation stays null when absent, which picks plain addDrop
		// instead of addRotatedDrop.
		QuarterTurn rotation = null;
		Node rotNode = registry.take(names[8]);
		if (rotNode != null) {
			rotation = (QuarterTurn) AttributeType.ROTATE.parse(rotNode.asString());
		}
		if (rotation == null) {
			prop.addDrop(texture, textCords);
		} else {
			prop.addRotatedDrop(rotation, texture, textCords);
		}
		registry.assertEmpty();
		assertEmpty(commands);
	}

	private void parseFlip(Property prop, NameRegistry registry, List<Command> commands, FontResolver resolver) {
		ImageResource texture = resolver.getImage(registry.getRequired(names[9]).asString());
		Bounds textCords = registry.getRequired(names[7]).asBounds();
		// Like rotate, flip falls back to NO_TURN, so addFlipped always gets a rotation.
		QuarterTurn rotation = QuarterTurn.NO_TURN;
		Node rotNode = registry.take(names[8]);
		if (rotNode != null) {
			rotation = (QuarterTurn) AttributeType.ROTATE.parse(rotNode.asString());
		}
		prop.addFlipped(rotation, texture, textCords);
		registry.assertEmpty();
		assertEmpty(commands);
	}

	private void parseRemoveTile(Property prop, NameRegistry registry, List<Command> commands, FontResolver resolver) {
		// Removal takes the same image and bounds pair that setTile takes.
		prop.removeTile(resolver.getImage(registry.getRequired(names[9]).asString()),
				registry.getRequired(names[7]).asBounds());
		registry.assertEmpty();
		assertEmpty(commands);
	}

	static {
		// Static blocks run in textual order when the class is initialized, so typeMap is filled
		// before any ElementParser can call parseRepeat.
		typeMap = new HashMap<>();
		typeMap.put(xorString(xorChars("")), Constants.SUIT0);
		typeMap.put(xorString(xorChars("")), Constants.SUIT1);
		typeMap.put(xorString(xorChars("")), Constants.SUIT2);
		typeMap.put(xorString(xorChars("")), Constants.SUIT3);
	}
}
