/*
 * Wraps one string as a tree node: numeric accessors parse it on every call and rethrow parse
 * failures as FormatException, while the other accessors and writers pass the text through.
 */
package alnodor;

import java.util.Collections;
import java.util.List;

/**
 * A node holding a single string value.
 */
public final class TextValue extends Node {

    /** The string value. */
    final private String text;


    /** Create a value from the given text. */
    public TextValue(final String text) {
        this.text = text;
    }

    // Value implementation

    @Override
    public int asInt() {
        try {
            // Parsing is strict: " 12" or "12.5" fail, since only an optional sign and digits are
            // accepted.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw FormatException.invalid(MESSAGES[0]);
        }
    }

    @Override
    public long asLong() {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw FormatException.invalid(MESSAGES[1]);
        }
    }

    @Override
    public float asFloat() {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            throw FormatException.invalid(MESSAGES[2]);
        }
    }

    @Override
    public boolean asBoolean() {
        // Empty text counts as true
    	if (text.equals("")) {
            return true;
        } else {
        	// True only for "true" in any letter case; "yes" or "1" give false rather than an
        	// error.
        	return Boolean.parseBoolean(text);
        }
    }

    @Override
    public String asString() {
        return text;
    }

    @Override
    public List<? extends Node> asList() {
    	// A single value reads as a one-element list of itself, so callers that expect lists need
    	// no special case.
    	return Collections.singletonList(this);
    }

    // Node implementation
    @Override
    void writeNamed(IndentedWriter idw, String name) {
        idw.writeNamedValue(name, text);
    }
    
    @Override
    void write(IndentedWriter idw) {
        idw.writeText(text);
    }

    @Override
    public String toString() {
        return text;
    }

    private static final String[] MESSAGES = new String[] {"", "", ""};
 }
