/*
 * RequestError subtype built with no argument, from a NetworkResponse, or from a cause, each
 * passed to super.
 */
package http;

public class NetworkResponseError extends RequestError {
    public NetworkResponseError() {
    }

    public NetworkResponseError(NetworkResponse response) {
        super(response);
    }

    public NetworkResponseError(Throwable cause) {
        super(cause);
    }
}
