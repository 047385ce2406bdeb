package http;

/**
 * The connection or the read timed out, every retry included.
 */
public class TimeoutError extends RequestError {
}
