package http;

/**
 * A failed request. networkResponse holds the server's status and body when there was a reply,
 * and is null when none arrived.
 */
public class RequestError extends Exception {
    public final NetworkResponse networkResponse;

    public RequestError() {
        networkResponse = null;
    }

    public RequestError(NetworkResponse response) {
        networkResponse = response;
    }

    public RequestError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
