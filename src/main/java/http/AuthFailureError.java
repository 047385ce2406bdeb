package http;

/**
 * The server answered 401 or 403.
 */
public class AuthFailureError extends RequestError {
    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
