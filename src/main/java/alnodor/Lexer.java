/*
 * The constructor reads the first token, and each advance call replaces current with the next one.
 * Once only white space is left, current becomes TokenType.END. position gives the offset where
 * the current token starts.
 */
package alnodor;

/** Splits document text into tokens: symbols, bare words and quoted strings. */
final class Lexer {
    private static final String SYMBOLS = ":{}=;(,)";
    /**
     * Same order as SYMBOLS: a character's index in SYMBOLS picks its token type, so the two
     * arrays must change together.
     */
    private static final TokenType[] SYMBOL_TYPES = { TokenType.ENTITY_DEF, TokenType.ENTITY_START,
            TokenType.ENTITY_END, TokenType.PROPERTY_ASSIGN, TokenType.SCRIPT_SEPARATOR,
            TokenType.FUNCTION_START, TokenType.LIST_SEPARATOR, TokenType.LIST_END };
    private final String text;
    private int pos = 0;
    private int tokenStart = 0;
    private Identifiable current;

    Lexer(String text) {
        this.text = text;
        advance();
    }

    Identifiable current() {
        return current;
    }

    int position() {
        return tokenStart;
    }

    String text() {
        return text;
    }

    void advance() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
        tokenStart = pos;
        if (pos >= text.length()) {
            current = TokenType.END;
            return;
        }
        char c = text.charAt(pos);
        int symbol = SYMBOLS.indexOf(c);
        if (symbol >= 0) {
            pos++;
            current = SYMBOL_TYPES[symbol];
            return;
        }
        StringBuilder word = new StringBuilder();
        if (c == '"') {
            pos++;
            while (true) {
                // An unclosed quote throws, carrying the text from the opening quote to the end.
                if (pos >= text.length())
                    throw FormatException.error(text.substring(tokenStart));
                c = text.charAt(pos++);
                if (c == '"')
                    break;
                // A backslash takes the next character as it stands, so \" puts a quote into the
                // string. A backslash at the very end is kept as is, and the missing closing quote
                // then throws.
                if (c == '\\' && pos < text.length())
                    c = text.charAt(pos++);
                word.append(c);
            }
        } else {
            // A bare word stops at white space, a symbol or a quote, so a"b" reads as two tokens,
            // a and b.
            while (pos < text.length() && !Character.isWhitespace(c = text.charAt(pos))
                    && SYMBOLS.indexOf(c) < 0 && c != '"') {
                word.append(c);
                pos++;
            }
        }
        current = new StringValue(word.toString());
    }
}
