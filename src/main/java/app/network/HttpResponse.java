/*
 * Carries one exchange from an HttpStack to its reader: status code, headers, the length the
 * server declared, and a body stream that has not yet been read.
 */
package app.network;

import http.Header;

import java.io.InputStream;
import java.util.List;

/**
 * Status, headers and the body stream of one HTTP exchange.
 */
public class HttpResponse {
    public final int statusCode;
    public final List<Header> headers;
    public final int contentLength;
    public final InputStream content;

    public HttpResponse(int statusCode, List<Header> headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }

    public final List<Header> getHeaders() {
        return headers;
    }
}
