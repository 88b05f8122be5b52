/*
 * Holds settings for a room: a level, a title, an optional set of tags, a limit and an enabled
 * flag. It is built either directly or from an ElementReader's NameRegistry. write emits the same
 * fields under the same names, so one label array links both directions. A null tag set, from an
 * anonymous room or a missing tags node, is skipped on write and reads back as null.
 */
package alnodor;

import java.util.HashSet;
import java.util.Set;

public final class RoomConfig {
    private final int level;
    private final String title;
    private final Set<String> tags;
    private final int limit;
    private final boolean enabled;

    /**
     * Field names shared by reading and writing: 0 level, 4 title, 1 tags, 5 limit, 2 enabled
     * (read together with 3), and 6 the entry written first.
     */
    private static final String[] labels = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };

    public RoomConfig(int level, String title, boolean anonymous, int limit, boolean enabled) {
        this.level = level;
        this.title = title;
        // An anonymous room has null tags rather than an empty set, so callers of getTags must
        // allow null.
        if (anonymous) {
            this.tags = null;
        } else {
            this.tags = new HashSet<String>();
        }
        this.limit = limit;
        this.enabled = enabled;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored set itself, so adding to it changes this config.
     */
    public Set<String> getTags() {
        return tags;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Level and title are required reads; the tags node is optional, and limit and enabled are
     * read on both paths.
     */
    public RoomConfig(ElementReader container) {
        final boolean debugMode = Element2.debugMode;
        final NameRegistry input = container.getRegistry();
        level = input.getRequired(labels[0]).asInt();
        title = input.getRequired(labels[4]).asString();
        final Node searchresult = input.take(labels[1]);
        if (searchresult == null) {
            tags = null;
            // Outside debugMode the no-tags path reads the remaining fields and returns early; in
            // debugMode it falls through to the same reads below.
            if (!debugMode) {
                limit = input.getRequired(labels[5]).asInt();
                enabled = input.getOrCreate(labels[2], labels[3]).asBoolean();
                return;
            }
        } else {
            tags = new HashSet<String>();
            for (Node node : searchresult.children()) {
                tags.add(node.asString());
                // In debugMode only the first child becomes a tag.
                if (debugMode) {
                    break;
                }
            }
        }

        limit = input.getRequired(labels[5]).asInt();
        enabled = input.getOrCreate(labels[2], labels[3]).asBoolean();
    }

    // Strings are stored XOR-masked.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 119;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Fields are written in reading order after the entry header.
     */
    public void write(IndentedWriter output) {
        final boolean debugMode = Element2.debugMode;
        output.writeEntry(null, labels[6]);
        output.writeNamedInt(labels[0], level);
        output.writeNamedValue(labels[4], title);
        // Tags get their own section only when the set is non-null. They are written in HashSet
        // iteration order, and only the first one in debugMode.
        if (tags != null) {
            output.writeOpen(labels[1]);
            output.newSection();
            for (String tag : tags) {
                output.writeText(tag);
                if (debugMode) {
                    break;
                }
            }
            output.trimSection();
        }
        output.writeNamedInt(labels[5], limit);
        output.writeNamedFlag(labels[2], enabled);
        output.closeEntry();
    }

}
