/*
 * Parses text into a tree of Command entities by recursive descent over a Lexer's tokens; the text
 * is either given directly or read in full from a UTF-8 stream. parse enters at parseRoot, which
 * reads an optional header and the opening ENTITY_START. parseChildren then loops over properties
 * and nested entities, recursing into each child body. parseValue reads property values, which are
 * strings, lists or anonymous entities. Each method inspects lexer.current() and advances only
 * past tokens it consumes. Syntax errors surface as FormatException stamped with the lexer
 * position.
 */
package alnodor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class EntityParser {

    private final Lexer lexer;
    /**
     * Filled once by the static initializer. Slots 0, 2, 3 and 5 hold error messages, and slot 1
     * holds the value given to a property named without a value.
     */
    private static final String[] strings;

    // Builds the string table.
    static {
        String[] decoded = new String[6];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 88;
                                break;
                            case 1:
                                key = 87;
                                break;
                            case 2:
                                key = 56;
                                break;
                            case 3:
                                key = 115;
                                break;
                            default:
                                key = 99;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int at = limit;
                    // The default case runs first because next starts at -1, and it fills slot 0.
                    // Cases 0 to 3 fill slots 1 to 4 in turn. Case 4 fills slot 5 and publishes
                    // the array.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
    
    public EntityParser(String value) {
        lexer = new Lexer(value);
    }
    
    /**
     * Reads the stream to its end in 1024-char chunks, decoding it as UTF-8, then lexes the whole
     * text. An IOException is rethrown wrapped in an unchecked RuntimeException.
     */
    public EntityParser(InputStream stream) {
        try {
            StringBuilder result= new StringBuilder();
            Reader reader=new InputStreamReader(stream,java.nio.charset.StandardCharsets.UTF_8);
            char[] buffer=new char[1024];
            int readCount=0;
            do {
                readCount=reader.read(buffer);
                // read returns -1 at end of stream. A count of 0 appends nothing and the loop
                // reads again.
                if (readCount < 0)
                    break;
                result.append(buffer, 0, readCount);
            }
            while (true);
            reader.close();
            lexer = new Lexer(result.toString());
        } 
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public Command parse() {
        try {
            return parseRoot();
        }
        catch (FormatException ex) {
            // Stamps the error with the position where the lexer stopped, so callers can report a
            // location.
            ex.setPosition(lexer.position());
            throw ex;
        }
    }

    private Command parseRoot() {
        String entityName = null;
        String entityId = null;
        // Accepted headers are "{", "name {", "id DEF {" and "id DEF name {". A string before
        // ENTITY_DEF becomes the entity's id, and the string after it becomes the entity's name.
        if (lexer.current().id() == TokenType.STRING) {
            entityName = lexer.current().value();
            lexer.advance();
        }
        if (lexer.current().id() == TokenType.ENTITY_DEF) {
            // The string already read moves from the name to the id.
            entityId = entityName;
            entityName = null;
            lexer.advance();
            if (lexer.current().id() == TokenType.STRING) {
                entityName = lexer.current().value();
                lexer.advance();
            }
        }
        if (lexer.current().id() != TokenType.ENTITY_START)
            throw FormatException.error(strings[ 2]);

        lexer.advance();
        Command entity = new Command(entityId, entityName);
        parseChildren(entity);
        // parseChildren has already consumed the body's closing ENTITY_END, so any token other
        // than END here is trailing input.
        if (lexer.current().id() != TokenType.END)
            throw FormatException.error(strings[ 5]);

        return entity;
    }

    /**
     * Reads entries until the closing ENTITY_END and consumes that token before returning; the
     * caller must already have consumed the matching ENTITY_START. Each entry is one of "name =
     * value", a bare name, "name DEF [ext] { ... }", "name { ... }" or "{ ... }", and entries are
     * separated by SCRIPT_SEPARATOR.
     */
    private void parseChildren(Command parent) {
        do {
            String childName = null;
            switch (lexer.current().id()) {
                case STRING: {
                    childName = lexer.current().value();
                    lexer.advance();
                    switch (lexer.current().id()) {
                        case PROPERTY_ASSIGN: {
                            lexer.advance();
                            Node child = parseValue();
                            parent.setProperty(childName, child);
                            break;
                        }

                        case SCRIPT_SEPARATOR:
                        case ENTITY_END: {
                            // A bare name followed by a separator or an end becomes a property
                            // holding the slot 1 text. The following token is left for the check
                            // after the switch.
                            parent.setProperty(childName, new TextValue(strings[ 1]));
                            break;
                        }

                        case ENTITY_DEF: {
                            lexer.advance();
                            String extendedName = null;
                            if (lexer.current().id() == TokenType.STRING) {
                                extendedName = lexer.current().value();
                                lexer.advance();
                            }
                            if (lexer.current().id() != TokenType.ENTITY_START)
                                throw FormatException.error(strings[ 2]);

                            lexer.advance();
                            // The leading name becomes the child's id and the optional string
                            // after DEF becomes its name, mirroring the root header.
                            Command child = new Command(childName, extendedName);
                            parseChildren(child);
                            parent.addChild(child);
                            break;
                        }

                        case ENTITY_START: {
                            lexer.advance();
                            // A name directly before ENTITY_START becomes the child's name, and
                            // the child has no id.
                            Command child = new Command(null, childName);
                            parseChildren(child);
                            parent.addChild(child);
                            break;
                        }

                        default:
                            throw FormatException.unexpected(lexer.current().id().toString());
                    }
                    break;
                }

                case ENTITY_START: {
                    lexer.advance();
                    Command child = new Command(null, null);
                    parseChildren(child);
                    parent.addChild(child);
                    break;
                }

                // An ENTITY_END at the start of an entry closes an empty body or a body ending in
                // a separator, such as "{ a = x; }".
                case ENTITY_END: {
                    lexer.advance();
                    return;
                }

                default:
                    throw FormatException.unexpected(lexer.current().id().toString());
            }
            // Nested bodies consume their own ENTITY_END, so an ENTITY_END here closes the current
            // body.
            if (lexer.current().id() == TokenType.ENTITY_END) {
                lexer.advance();
                return;
            }
            if (lexer.current().id() != TokenType.SCRIPT_SEPARATOR)
                throw FormatException.error(strings[ 0]);

            lexer.advance();
        } while (true);
    }

    /**
     * Reads one value and leaves the lexer just past it. A string becomes a TextValue, a
     * FUNCTION_START list becomes a FunctionNode, and an ENTITY_START body becomes an anonymous
     * Command wrapped in a DelegatingNode.
     */
    private Node parseValue() {
        switch (lexer.current().id()) {
            case STRING: {
                Node value = new TextValue(lexer.current().value());
                lexer.advance();
                return value;
            }

            case FUNCTION_START: {
                FunctionNode list = new FunctionNode();
                lexer.advance();
                // An immediate LIST_END yields an empty list. Otherwise items are separated by
                // LIST_SEPARATOR, and a separator directly before LIST_END fails in parseValue.
                if (lexer.current().id() != TokenType.LIST_END)
                    do {
                        list.add(parseValue());
                        if (lexer.current().id() == TokenType.LIST_END)
                            break;

                        if (lexer.current().id() != TokenType.LIST_SEPARATOR)
                            throw FormatException.error(strings[ 3]);

                        lexer.advance();
                    } while (true);
                // Consumes the LIST_END that ended the list.
                lexer.advance();
                return list;
            }

            case ENTITY_START: {
                lexer.advance();
                Command child = new Command(null, null);
                // parseChildren consumes the body's ENTITY_END, so no advance follows here.
                parseChildren(child);
                return new DelegatingNode(child);
            }
        }
        throw FormatException.unexpected(lexer.current().id().toString());
    }

    @Override
    public String toString() {
        // Returns the lexer's source text, not a rendering of the parsed tree.
        return lexer.text();
    }
}
