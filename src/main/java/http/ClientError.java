package http;

/**
 * The server answered with a 4xx status other than 401 and 403.
 */
public class ClientError extends RequestError {
    public ClientError(NetworkResponse response) {
        super(response);
    }
}
