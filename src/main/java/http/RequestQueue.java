/*
 * add links the request to this queue, records it in currentRequests and hands it to a pool of
 * four daemon threads. Each thread runs dispatch, which performs the call, parses the reply and
 * posts the outcome to the delivery. Requests leave currentRequests only through finish, so an
 * empty set means every added request has finished.
 */
package http;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each added request on a background thread through the network, and delivers its result
 * or error through the delivery.
 */
public class RequestQueue {
    public final Network network;
    public final ResponseDelivery delivery;
    /**
     * Daemon threads don't keep the process alive when only they remain.
     */
    public final ExecutorService dispatchers = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "NetworkDispatcher");
        thread.setDaemon(true);
        return thread;
    });
    public final Set<Request<?>> currentRequests = new HashSet<>();

    public RequestQueue(Network network, ResponseDelivery delivery) {
        this.network = network;
        this.delivery = delivery;
    }

    public <T> Request<T> add(final Request<T> request) {
        request.requestQueue = this;
        // The set is shared between callers and pool threads, so every access locks on it.
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        request.addMarker("add-to-queue");
        dispatchers.execute(() -> dispatch(request));
        return request;
    }

    <T> void dispatch(Request<T> request) {
        Response<T> response;
        try {
            response = request.parseNetworkResponse(network.performRequest(request));
        } catch (RequestError error) {
            response = Response.error(error);
        } catch (RuntimeException e) {
            // A RuntimeException from the network or the parser becomes an error response, so it
            // still reaches the delivery.
            response = Response.error(new RequestError(e));
        }
        delivery.postResponse(request, response, null);
    }

    <T> void finish(Request<T> request) {
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }
}
