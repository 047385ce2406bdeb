/*
 * The constructor is private, so only the two factories build a Response: success leaves error
 * null and error leaves result null. A success with a null result has both fields null.
 */
package http;

/**
 * The parsed result of a request, or the error that ended it.
 */
public class Response<T> {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }

    public final T result;
    public final RequestError error;
    /**
     * Starts false, and neither factory sets it.
     */
    public boolean intermediate;

    private Response(T result, RequestError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(RequestError error) {
        return new Response<>(null, error);
    }
}
