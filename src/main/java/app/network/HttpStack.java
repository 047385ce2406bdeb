package app.network;

import http.Request;

import java.io.IOException;
import java.util.Map;

public abstract class HttpStack {
    /** The setting that points every server address at another base, e.g. http://127.0.0.1:8080. */
    public static final String SERVER_BASE = "server.base";

    public HttpStack() {
    }

    /**
     * The URL as written when the setting is unset; otherwise its scheme, host and port are
     * replaced by the setting's base, and the path and query are kept.
     */
    public static String resolve(String url) {
        String base = System.getProperty(SERVER_BASE, "");
        if (base.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return base.replaceAll("/+$", "") + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    /**
     * Runs one HTTP exchange with the extra headers. BasicNetwork treats an IOException thrown
     * here, before any response, as no connection.
     */
    public abstract HttpResponse performRequest(Request<?> request, Map<String, String> headers) throws IOException;
}
