/*
 * Unchecked game error whose message joins the domain and the details with two constant strings.
 */
package alnodor;

@SuppressWarnings("serial")
public class GameException extends RuntimeException {
    public GameException(String domain, String details) {
        super(domain + messages[1] + details + messages[0]);
    }
    
    private static final String[] messages = {
            "".intern(),
            "".intern() };
}
