/*
 * Bundles one server reply into final fields set only by the constructor, and RequestQueue hands
 * it from the network to the request's parseNetworkResponse.
 */
package http;

import java.util.List;

/**
 * What the server sent back: status, body and headers.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final boolean notModified;
    public final long networkTimeMs;
    public final List<Header> allHeaders;

    public NetworkResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs, List<Header> allHeaders) {
        this.statusCode = statusCode;
        this.data = data;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
        // The body array and header list are kept as passed, not copied.
        this.allHeaders = allHeaders;
    }
}
