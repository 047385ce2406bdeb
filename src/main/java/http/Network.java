package http;

/**
 * Runs a request over the wire and returns the server's answer.
 */
public interface Network {
    NetworkResponse performRequest(Request<?> request) throws RequestError;
}
