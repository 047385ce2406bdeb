/*
 * Performs one request over HttpURLConnection by opening the resolved URL, setting timeouts and
 * headers, and writing any body. It then wraps the status, the headers and the body stream in an
 * HttpResponse, leaving that stream open for the caller to read.
 */
package app.network;

import http.Header;
import http.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The HttpStack over HttpURLConnection.
 */
public class HurlStack extends HttpStack {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(request.url)).openConnection();
        // The retry policy's current timeout bounds both the connect and each read.
        connection.setConnectTimeout(request.retryPolicy.currentTimeoutMs);
        connection.setReadTimeout(request.retryPolicy.currentTimeoutMs);
        connection.setUseCaches(false);
        // The request's method number indexes METHODS: 0 GET, 1 POST, 2 PUT, 3 DELETE.
        connection.setRequestMethod(METHODS[request.method]);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int statusCode = connection.getResponseCode();
        // getResponseCode gives -1 when the reply is not valid HTTP, which is raised here as an
        // IOException instead of being passed on as a status.
        if (statusCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        List<Header> responseHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The status line is listed under a null key, so it is kept out of the headers.
            if (header.getKey() != null) {
                for (String value : header.getValue()) {
                    responseHeaders.add(new Header(header.getKey(), value));
                }
            }
        }
        // For codes of 400 and up the body is in the error stream, because getInputStream throws
        // for them.
        InputStream content = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return new HttpResponse(statusCode, responseHeaders, connection.getContentLength(), content);
    }
}
