/*
 * Base type for the layout and rule elements that are built from configuration commands. create
 * reads one required attribute and compares it, in a fixed order, against entries of the class's
 * string table to pick the concrete subclass. A value that matches none throws a RuntimeException.
 * Subclasses supply writeBody, applyTo(Game) and applyToBoard(Config). writeTo puts the same entry
 * envelope around every subclass's body, and applyWithListener hands actions to the game
 * controller's queue instead of running them.
 */
package alnodor;

public abstract class LayoutBase implements ChildRenderer {
    public static boolean debugMode;
    /**
     * Eleven entries, filled once by the static initializer. create takes its type names, the name
     * of the attribute it reads and the prefix of its error message from this table.
     */
    static final String[] strings;
    
    /**
     * writeTo calls this between opening and closing the entry, so an implementation writes only
     * its own fields.
     */
    public abstract void writeBody(IndentedWriter writer);

    /**
     * Comparisons use equals, so the match is case-sensitive, and the first matching branch wins.
     * ShuffleSetup, SettingsAction and TileRenderer also receive the config. LayoutFlow is built
     * without the reader.
     */
    public static LayoutBase create(final Config config, final Command reader) {
        final String type = reader.getAttributes().getRequired(LayoutBase.strings[10]).getValue();
        if (type.equals(LayoutBase.strings[1])) {
            return new ResultEvent(reader);
        }
        if (type.equals(LayoutBase.strings[7])) {
            return new LayoutFlow();
        }
        if (type.equals(LayoutBase.strings[3])) {
            return new GameRules(reader);
        }
        if (type.equals(LayoutBase.strings[0])) {
            return new ShuffleSetup(config, reader);
        }
        if (type.equals(LayoutBase.strings[4])) {
            return new RatioSetting(reader);
        }
        if (type.equals(LayoutBase.strings[2])) {
            return new IndexedAttribute(reader);
        }
        if (type.equals(LayoutBase.strings[6])) {
            return new ElementLayout(reader);
        }
        if (type.equals(LayoutBase.strings[9])) {
            return new SettingsAction(config, reader);
        }
        if (type.equals(LayoutBase.strings[5])) {
            return new TileRenderer(config, reader);
        }
        // The unrecognised value is appended to the message, so the failing type shows up in the
        // error.
        throw new RuntimeException(LayoutBase.strings[8] + type);
    }

    /**
     * The default refuses every value; subclasses that accept some values override this.
     */
    public boolean isAllowed(final int n) {
        return false;
    }

    /**
     * The action is only appended to the controller's queue here, so it runs later in queue order
     * rather than during this call.
     */
    protected final void applyWithListener(final Game game, final Action action) {
        game.getController().getQueue().add(action);
    }

    @Override
    public final void writeTo(final IndentedWriter writer) {
        // This opens an unnamed entry. The closeEntry call after writeBody must stay paired with
        // it, or the writer's nesting breaks.
        writer.writeEntry(null, null);
        this.writeBody(writer);
        writer.closeEntry();
    }

    /**
     * This applies the element to a running game; applyToBoard does the same for a configuration.
     */
    public abstract void applyTo(final Game game);

    public abstract void applyToBoard(final Config config);

    // Decodes the obfuscated string table.
    static {
        // Each pass of the loop turns one string into the current slot. The default branch fills
        // slot 0, cases 0 to 8 fill slots 1 to 9, and case 9 fills slot 10 and leaves the loop.
        // Adding an entry needs a larger array and one more case.
        final String[] decoded = new String[11];
        String s = "";
        int state = -1;
        int slot = 0;
        decode:
        while (true) {
            final char[] charArray = s.toCharArray();
            int pos = 0;
            if (charArray.length > 0) do {
                // Each character is XORed with one of five fixed values, picked by its index
                // modulo 5.
                charArray[pos] ^= (char)((pos % 5 != 0) ? ((pos % 5 != 1) ? ((pos % 5 != 2) ? ((pos % 5 != 3) ? 73 : 80) : 63) : 7) : 29);
            } while (++pos < charArray.length);
            // Interning makes equal table entries share one instance, but create still compares
            // with equals.
            final String intern = new String(charArray).intern();
            switch (state) {
                case 0: {
                    decoded[slot] = intern;
                    slot = 2;
                    s = "";
                    state = 1;
                    continue;
                }
                case 1: {
                    decoded[slot] = intern;
                    slot = 3;
                    s = "";
                    state = 2;
                    continue;
                }
                case 2: {
                    decoded[slot] = intern;
                    slot = 4;
                    s = "";
                    state = 3;
                    continue;
                }
                case 3: {
                    decoded[slot] = intern;
                    slot = 5;
                    s = "";
                    state = 4;
                    continue;
                }
                case 4: {
                    decoded[slot] = intern;
                    slot = 6;
                    s = "";
                    state = 5;
                    continue;
                }
                case 5: {
                    decoded[slot] = intern;
                    slot = 7;
                    s = "";
                    state = 6;
                    continue;
                }
                case 6: {
                    decoded[slot] = intern;
                    slot = 8;
                    s = "";
                    state = 7;
                    continue;
                }
                case 7: {
                    decoded[slot] = intern;
                    slot = 9;
                    s = "";
                    state = 8;
                    continue;
                }
                case 8: {
                    decoded[slot] = intern;
                    slot = 10;
                    s = "";
                    state = 9;
                    continue;
                }
                case 9: {
                    decoded[slot] = intern;
                    break decode;
                }
                default: {
                    decoded[slot] = intern;
                    slot = 1;
                    s = "";
                    state = 0;
                    continue decode;
                }
            }
        }
        strings = decoded;
    }
}
