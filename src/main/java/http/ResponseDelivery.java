package http;

/**
 * Hands a parsed response or an error back to the request's listeners.
 */
public interface ResponseDelivery {
    void postResponse(Request<?> request, Response<?> response, Runnable runnable);
}
