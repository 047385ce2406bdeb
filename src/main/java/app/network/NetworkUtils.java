/*
 * Helps BasicNetwork build its result: it turns a 304 into a response carrying the stored body,
 * reads a body stream into bytes through a pooled buffer, and logs requests that ran too long.
 * RetryAttempt pairs a failure kind with its error.
 */
package app.network;

import android.util.Log;

import http.Header;
import http.NetworkResponse;
import http.Request;
import http.RequestError;
import http.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Steps of BasicNetwork.performRequest.
 */
public class NetworkUtils {
    /**
     * In milliseconds; a lifetime must exceed this value, not merely equal it, to be logged.
     */
    public static final long SLOW_REQUEST_THRESHOLD_MS = 3000;

    /** One failed attempt that may be retried: its kind for the log, and the error to give up with. */
    public static class RetryAttempt {
        public final String type;
        public final RequestError error;

        public RetryAttempt(String type, RequestError error) {
            this.type = type;
            this.error = error;
        }
    }

    /** A 304 answer: the stored body, if any, with the new headers. */
    public static NetworkResponse checkCacheNotModified(Request<?> request, long requestDuration, List<Header> headers) {
        // With no stored entry, the 304 response carries null data.
        byte[] data = request.cacheEntry == null ? null : request.cacheEntry.data;
        return new NetworkResponse(304, data, true, requestDuration, headers);
    }

    public static byte[] entityToBytes(InputStream in, int contentLength, ByteArrayPool pool) throws IOException {
        // The initial capacity is the declared length, but at least 256, so an unknown length of
        // -1 still works: 100 gives 256, 5000 gives 5000.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.max(contentLength, 256));
        byte[] buffer = pool.getBuf(1024);
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
            pool.returnBuf(buffer);
        }
    }

    public static void logSlowRequests(long requestLifetime, Request<?> request, byte[] responseContents, int statusCode) {
        if (requestLifetime > SLOW_REQUEST_THRESHOLD_MS) {
            // Size is formatted with %s so it can print either the byte count or "null".
            Log.d(VolleyLog.TAG, String.format("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d]",
                    request.url, requestLifetime, responseContents != null ? responseContents.length : "null", statusCode));
        }
    }
}
