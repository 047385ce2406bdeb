/*
 * A Request that sends a JSON object as its UTF-8 body and parses the reply into a JSONObject,
 * which is handed to the listener on delivery.
 */
package app.network;

import http.NetworkResponse;
import http.Request;
import http.RequestError;
import http.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Sends a JSON object (or nothing, when null) and parses the reply as a JSON object.
 */
public class JsonObjectRequest extends Request<JSONObject> {
    public final JSONObject jsonRequest;
    public final Response.Listener<JSONObject> listener;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.jsonRequest = jsonRequest;
        this.listener = listener;
    }

    @Override
    public byte[] getBody() {
        // A null jsonRequest gives no body, so HurlStack neither opens an output stream nor sets a
        // Content-Type.
        return jsonRequest == null ? null : jsonRequest.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Bytes are decoded as UTF-8 whatever charset the reply declares; text that is not a JSON
        // object becomes an error response wrapping the JSONException.
        try {
            return Response.success(new JSONObject(new String(response.data, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            return Response.error(new RequestError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
