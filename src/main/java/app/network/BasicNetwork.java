/*
 * Runs a request through the HTTP stack and turns the result into a NetworkResponse or a
 * RequestError, retrying in a loop for some failures. Each pass sends cache validation headers
 * from the request's cache entry and reads the body into bytes with a shared byte pool. Any
 * non-2xx status is routed through the same IOException handling as transport failures. Retry
 * bookkeeping lives in the request's RetryPolicy, which is changed in place, so its count and
 * timeout carry over between passes.
 */
package app.network;

import android.os.SystemClock;

import http.AuthFailureError;
import http.ClientError;
import http.Header;
import http.Network;
import http.NetworkResponseError;
import http.NetworkResponse;
import http.ConnectionError;
import http.Request;
import http.RetryPolicy;
import http.TimeoutError;
import http.RequestError;
import http.VolleyLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BasicNetwork implements Network {
    public final HttpStack httpStack;
    public final ByteArrayPool pool;

    public BasicNetwork(HttpStack httpStack) {
        this.httpStack = httpStack;
        this.pool = new ByteArrayPool(4096);
    }

    public NetworkResponse performRequest(Request<?> request) throws RequestError {
        // The start time is taken once before the loop, so the times reported on any response
        // cover all retries.
        long requestStart = SystemClock.elapsedRealtime();
        while (true) {
            HttpResponse httpResponse = null;
            byte[] responseContents = null;
            List<Header> responseHeaders = Collections.emptyList();
            try {
                // Gather headers.
                Map<String, String> headers = HeaderUtils.getCacheHeaders(request.cacheEntry);
                httpResponse = httpStack.performRequest(request, headers);
                int statusCode = httpResponse.statusCode;

                responseHeaders = httpResponse.getHeaders();
                // Handle cache validation.
                if (statusCode == 304) {

                    // A 304 returns at once, before any body is read.
                    return NetworkUtils.checkCacheNotModified(request, SystemClock.elapsedRealtime() - requestStart, responseHeaders);

                }

                // Some responses such as 204s do not have content.  We must check.
                InputStream content = httpResponse.content;

                if (content != null) {
                    // Bytes read here stay in responseContents, so a non-2xx status thrown below
                    // still carries its body into the catch.
                    responseContents = NetworkUtils.entityToBytes(content, httpResponse.contentLength, pool);

                } else {
                    // Add 0 byte response as a way of honestly representing a
                    // no-content request.
                    responseContents = new byte[0];
                }

                // if the request is slow, log it.
                NetworkUtils.logSlowRequests(SystemClock.elapsedRealtime() - requestStart,
                        request, responseContents, statusCode);

                if (statusCode < 200 || statusCode > 299) {
                    // Throwing here lets error statuses share the catch path below with transport
                    // failures; in that path httpResponse is non-null.
                    throw new IOException();
                }
                return new NetworkResponse(statusCode, responseContents, false, SystemClock.elapsedRealtime() - requestStart, responseHeaders);
            } catch (IOException e) {
                NetworkUtils.RetryAttempt retryAttempt;
                if (e instanceof SocketTimeoutException) {
                    retryAttempt = new NetworkUtils.RetryAttempt("socket", new TimeoutError());
                } else {
                    if (e instanceof MalformedURLException) {
                        throw new RuntimeException("Bad URL " + request.url, e);
                    } else {
                        // No response object means the stack itself failed, and that ends the
                        // request without a retry.
                        if (httpResponse == null) {
                            throw new ConnectionError(e);
                        } else {
                            int statusCode = httpResponse.statusCode;

                            VolleyLog.e("Unexpected response code %d for %s", statusCode, request.url);

                            // responseContents is null when reading the body threw, and that case
                            // is retried as a network error.
                            if (responseContents != null) {
                                responseHeaders = httpResponse.getHeaders();
                                NetworkResponse networkResponse = new NetworkResponse(statusCode, responseContents, false, SystemClock.elapsedRealtime() - requestStart, responseHeaders);
                                // 401 and 403 are the only statuses retried. Other 4xx statuses
                                // end as ClientError, and the rest end as NetworkResponseError.
                                if (statusCode == 401 || statusCode == 403) {
                                    retryAttempt = new NetworkUtils.RetryAttempt("auth", new AuthFailureError(networkResponse));
                                } else {
                                    if (statusCode >= 400 && statusCode <= 499) {
                                        throw new ClientError(networkResponse);
                                    }
                                    throw new NetworkResponseError(networkResponse);
                                }
                            } else {
                                retryAttempt = new NetworkUtils.RetryAttempt("network", new NetworkResponseError());
                            }
                        }
                    }
                }
                // to attempt a retry
                RetryPolicy retryPolicy = request.retryPolicy;
                int oldTimeout = retryPolicy.currentTimeoutMs;
                try {
                    RequestError error = retryAttempt.error;
                    int retryCount = ++retryPolicy.currentRetryCount;
                    // grow the timeout by the backoff multiplier
                    retryPolicy.currentTimeoutMs = (int) (oldTimeout * 1.0F) + oldTimeout;
                    // give up once no attempt is left
                    if (retryCount > 1) {
                        throw error;
                    }
                } catch (RequestError e3) {

                    request.addMarker(String.format("%s-timeout-giveup [timeout=%s]", retryAttempt.type, oldTimeout));
                    throw e3;
                }
                // Reaching this point loops back and sends the request again with the updated
                // retry policy.
                request.addMarker(String.format("%s-retry [timeout=%s]", retryAttempt.type, oldTimeout));
            }
        }
    }
}
