package app.network;

import http.Request;

import java.io.IOException;
import java.util.Map;

public abstract class HttpStack {
    public HttpStack() {
    }

    /**
     * Runs one HTTP exchange with the extra headers. BasicNetwork treats an IOException thrown
     * here, before any response, as no connection.
     */
    public abstract HttpResponse performRequest(Request<?> request, Map<String, String> headers) throws IOException;
}
