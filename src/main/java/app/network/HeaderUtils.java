package app.network;

import http.Cache;

import java.util.Collections;
import java.util.Map;

/**
 * Header helpers of the network layer.
 */
public class HeaderUtils {
    /** The revalidation header of a stored response; none when nothing is stored. */
    public static Map<String, String> getCacheHeaders(Cache.Entry entry) {
        if (entry == null || entry.etag == null) {
            return Collections.emptyMap();
        }
        return Collections.singletonMap("If-None-Match", entry.etag);
    }
}
