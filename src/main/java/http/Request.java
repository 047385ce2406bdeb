/*
 * RequestQueue.add sets requestQueue, a pool thread then calls parseNetworkResponse, and finish
 * logs its tag and drops the request from the queue's current set.
 */
package http;

import android.util.Log;

/**
 * One HTTP call and its listeners. Subclasses say how the body is sent and the reply parsed.
 */
public abstract class Request<T> {
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
    }

    public final int method;
    public final String url;
    public final Response.ErrorListener errorListener;
    /**
     * Guards canceled, which other threads read through isCanceled.
     */
    public final Object lock = new Object();
    public boolean responseDelivered;
    public boolean canceled;
    public RetryPolicy retryPolicy = new RetryPolicy();
    public Cache.Entry cacheEntry;
    public RequestQueue requestQueue;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /**
     * Returns null by default, so subclasses that send a body override this and
     * getBodyContentType.
     */
    public byte[] getBody() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void addMarker(String tag) {
        Log.v(VolleyLog.TAG, tag + " " + url);
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    /**
     * Before add has set requestQueue, only the marker is logged.
     */
    void finish(String tag) {
        addMarker(tag);
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
    }
}
