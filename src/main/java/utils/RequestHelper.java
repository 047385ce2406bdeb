package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.network.BasicNetwork;
import app.network.HurlStack;

import http.ExecutorDelivery;
import http.Request;
import http.RequestQueue;

/**
 * The app's one request queue: requests run on background threads through BasicNetwork over
 * HttpURLConnection, and their listeners are called on the main thread.
 */
public class RequestHelper {
    private static RequestHelper instance;
    public final RequestQueue requestQueue;

    private RequestHelper() {
        requestQueue = new RequestQueue(new BasicNetwork(new HurlStack()),
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    public static synchronized RequestHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RequestHelper();
        }
        return instance;
    }

    public static RequestQueue getQueue(Context context) {
        return getInstance(context).requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
