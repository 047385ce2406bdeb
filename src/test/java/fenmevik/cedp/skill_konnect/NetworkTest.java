/*
 * Exercises the app's request queue end to end against an in-process HttpServer that is created
 * fresh on a free loopback port before each test. The server's one handler picks the status from
 * the path's last segment, delays /slow replies, and echoes the status and path back as JSON. send
 * wires both listeners to write into the shared result and deliveredOn fields, queues the request,
 * and drains the main looper until one of them fires. Because that wait ends as soon as result is
 * non-null, a test that sends again must first reset result to null. stopServer also clears the
 * base-URL property so a redirect set by one test cannot reach the next.
 */
package fenmevik.cedp.skill_konnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import app.network.HttpStack;
import app.network.JsonObjectRequest;
import http.ClientError;
import http.ConnectionError;
import http.NetworkResponseError;
import http.RequestError;
import http.RequestQueue;
import http.Response;
import http.TimeoutError;
import utils.RequestHelper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's network layer against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Recreated in startServer before every test and stopped in stopServer after it.
     */
    private HttpServer server;
    private String base;
    /**
     * Set by whichever listener fires: a JSONObject on success, or a RequestError subclass on
     * failure. Null means nothing has been delivered yet.
     */
    private Object result;
    /**
     * The thread the listener ran on, which the first test compares with the main looper's thread.
     */
    private Thread deliveredOn;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for any free port, and a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The status follows the path suffix: /api/bad gives 400, /api/broken gives 500, and
            // /api/ok or /api/slow give 200.
            int status = path.endsWith("/bad") ? 400 : path.endsWith("/broken") ? 500 : 200;
            if (path.endsWith("/slow")) {
                try {
                    // 1500 ms outlasts the 300 ms first timeout that the timeout case sets, so
                    // every attempt there runs out.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, the exchange is abandoned without any reply.
                    return;
                }
            }
            // For example, {"status":"400","path":"/api/bad"}. The path is inserted unescaped, so
            // a path containing a quote would produce invalid JSON.
            byte[] body = ("{\"status\":\"" + status + "\",\"path\":\"" + path + "\"}").getBytes(StandardCharsets.UTF_8);
            // The length passed here must be the exact UTF-8 byte count, and the headers must be
            // sent before the body is written.
            exchange.sendResponseHeaders(status, body.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The address is read after start, so the port reported is the one actually bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
        // This undoes the redirect that the last test sets, so later tests resolve URLs unchanged.
        System.clearProperty(HttpStack.SERVER_BASE);
    }

    /**
     * Queues a request with the given first timeout and waits up to 15 s for a listener to store
     * into result, idling the main looper as it goes. It returns the request so a caller can
     * inspect its retry policy.
     */
    private JsonObjectRequest send(String url, int timeoutMs) {
        JsonObjectRequest request = new JsonObjectRequest(1, url, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        result = response;
                        deliveredOn = Thread.currentThread();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        result = error;
                        deliveredOn = Thread.currentThread();
                    }
                });
        // The starting timeout is set before the request is queued, so the first attempt already
        // uses it.
        request.retryPolicy.currentTimeoutMs = timeoutMs;
        RequestHelper.getQueue(RuntimeEnvironment.getApplication()).add(request);
        // The 15 s cap makes a lost reply fail on the assertions that follow instead of hanging
        // the run.
        long end = System.currentTimeMillis() + 15000;
        while (result == null && System.currentTimeMillis() < end) {
            // The main looper is paused under Robolectric, so the delivery posted to it runs only
            // when the looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            // Yielding lets the queue's worker threads make progress between idles.
            Thread.yield();
        }
        return request;
    }

    @Test
    public void jsonReplyReachesTheListenerOnTheMainThread() throws Exception {
        send(base + "/api/ok", 2500);
        assertEquals("/api/ok", ((JSONObject) result).getString("path"));
        // The reply is handed to the listener on the main looper's thread, not on the worker
        // thread that fetched it.
        assertSame(Looper.getMainLooper().getThread(), deliveredOn);
    }

    @Test
    public void failuresReachTheErrorListenerAsTheClassesTheListenersTellApart() throws Exception {
        send(base + "/api/bad", 2500);
        // The exact class is compared rather than using instanceof, so a 400 reply must map to
        // ClientError itself.
        assertEquals(ClientError.class, result.getClass());
        assertEquals(400, ((RequestError) result).networkResponse.statusCode);
        // The error still carries the raw reply bytes, and the echoed JSON in them shows status
        // "400".
        assertEquals("400", new JSONObject(new String(((RequestError) result).networkResponse.data)).getString("status"));

        result = null;
        send(base + "/api/broken", 2500);
        assertEquals(NetworkResponseError.class, result.getClass());
        assertEquals(500, ((RequestError) result).networkResponse.statusCode);

        result = null;
        int closedPort;
        // Binding to port 0 and closing the socket at once leaves a port with nothing listening,
        // so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        send("http://127.0.0.1:" + closedPort + "/api/ok", 2500);
        assertEquals(ConnectionError.class, result.getClass());
        // When no connection is made there is no response object at all.
        assertNull(((RequestError) result).networkResponse);

        result = null;
        // A 300 ms timeout set against the server's 1500 ms delay.
        JsonObjectRequest slow = send(base + "/api/slow", 300);
        assertEquals(TimeoutError.class, result.getClass());
        assertEquals("a second attempt with a doubled timeout before giving up", 2, slow.retryPolicy.currentRetryCount);
    }

    @Test
    public void aRequestCanceledBeforeItsReplyIsDeliveredReachesNoListener() throws Exception {
        // These listeners only store into result. deliveredOn is not checked in this case.
        JsonObjectRequest request = new JsonObjectRequest(1, base + "/api/ok", new JSONObject(),
                response -> result = response, error -> result = error);
        RequestQueue queue = RequestHelper.getQueue(RuntimeEnvironment.getApplication());
        queue.add(request);
        long end = System.currentTimeMillis() + 15000;
        boolean posted = false;
        // The loop polls every 10 ms under the request's own lock. canceled takes the value of
        // posted, so it stays false while waiting and becomes true in the same locked step that
        // first sees the reply posted, before the main looper has run it.
        while (!posted && System.currentTimeMillis() < end) {   // the reply is posted; the main thread has not run it
            Thread.sleep(10);
            synchronized (request.lock) {
                posted = request.responseDelivered;
                request.canceled = posted;
            }
        }
        // This runs the already-posted delivery, which must now find the request canceled.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result);
        // The set is locked while checked because the queue's threads may change it. The canceled
        // request must no longer be in it.
        synchronized (queue.currentRequests) {
            assertFalse(queue.currentRequests.contains(request));
        }
    }

    @Test
    public void settingPointsEveryHostAtTheGivenBaseAndKeepsThePath() throws Exception {
        // With the property unset, resolve returns the URL unchanged.
        assertEquals("https://portal.example/api/loginb", HttpStack.resolve("https://portal.example/api/loginb"));
        // With the property set, the host is replaced by the local server and the path is kept, so
        // a request to an unreachable host arrives here.
        System.setProperty(HttpStack.SERVER_BASE, base);
        send("https://backend.example/api/get_userb", 2500);
        assertTrue(result instanceof JSONObject);
        assertEquals("/api/get_userb", ((JSONObject) result).getString("path"));
    }
}
