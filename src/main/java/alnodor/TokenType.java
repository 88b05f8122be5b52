package alnodor;

/** Token kinds of the document format; a symbol token is its own {@link Identifiable}. */
enum TokenType implements Identifiable {
    STRING,
    ENTITY_DEF,
    ENTITY_START,
    ENTITY_END,
    PROPERTY_ASSIGN,
    SCRIPT_SEPARATOR,
    FUNCTION_START,
    LIST_SEPARATOR,
    LIST_END,
    END;

    @Override
    public TokenType id() {
        return this;
    }

    @Override
    public String value() {
        return null;
    }
}
