/*
 * A Request whose reply bytes are decoded as UTF-8, ignoring any declared charset, and delivered
 * to the listener as text; parsing never returns an error response.
 */
package app.network;

import http.NetworkResponse;
import http.Request;
import http.Response;

import java.nio.charset.StandardCharsets;

/**
 * A request whose reply is handed over as text.
 */
public class StringRequest extends Request<String> {
    public final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
