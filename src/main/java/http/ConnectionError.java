/*
 * RequestError subtype carrying a cause, which LeaderBoardErrorListener treats as a connection
 * failure.
 */
package http;

public class ConnectionError extends RequestError {
    public ConnectionError(Throwable cause) {
        super(cause);
    }
}
