package alnodor;

/** Thrown when a document or a value in it cannot be read. */
public class FormatException extends RuntimeException {
    private int position = -1;

    public FormatException(String message) {
        super(message);
    }

    static FormatException error(String message) {
        return new FormatException(message);
    }

    static FormatException unexpected(String token) {
        return new FormatException(token);
    }

    static FormatException missingKey(String key) {
        return new FormatException(key);
    }

    static FormatException unreadKeys(String keys) {
        return new FormatException(keys);
    }

    static FormatException invalid(String message) {
        return new FormatException(message);
    }

    void setPosition(int position) {
        this.position = position;
    }

    /** The message, followed by the input offset where reading stopped if it is known. */
    @Override
    public String getMessage() {
        return position < 0 ? super.getMessage() : super.getMessage() + ':' + position;
    }
}
