package alnodor;

/** The connection to the server was lost. */
public class ConnectionException extends RuntimeException {
    public ConnectionException(String message) {
        super(message);
    }
}
