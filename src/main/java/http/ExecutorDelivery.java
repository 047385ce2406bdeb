package http;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs response delivery on the thread of the given Handler.
 */
public class ExecutorDelivery implements ResponseDelivery {
    /** Used for posting responses. */
    public final Executor executor;

    /**
     * Creates a new response delivery interface.
     * @param handler {@link Handler} to post responses on
     */
    public ExecutorDelivery(final Handler handler) {
        // Make an Executor that just wraps the handler.
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        // The flag is written under request.lock, so a thread reading it under the same lock sees
        // the update.
        synchronized (request.lock) {
            request.responseDelivered = true;
        }

        request.addMarker("post-response");

        // Returns at once; the delivery runs later on the handler's thread.
        executor.execute(new ExecutorDelivery.DeliveryRunnable(request, response, runnable));
    }


    /** A Runnable used for delivering network responses to a listener. */
    public static class DeliveryRunnable implements Runnable {
        public final Request request;
        public final Response response;

        public final Runnable runnable;

        public DeliveryRunnable(Request request, Response response, Runnable runnable) {
            this.request = request;
            this.response = response;
            this.runnable = runnable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // A request canceled before its delivery runs is finished without calling a listener.
            if (request.isCanceled()) {
                request.finish("canceled-at-delivery");
                return;
            }

            // Deliver a normal response or error, depending.
            if (response.error == null ) {
                request.deliverResponse(response.result);
            } else {
                Response.ErrorListener errorListener;
                // The listener is read under the lock. A null listener means the error is dropped
                // with no callback.
                synchronized (request.lock) {
                    errorListener = request.errorListener;
                }
                if (errorListener != null) {
                    errorListener.onErrorResponse(response.error);
                }
            }

            // If this is an intermediate response, add a marker, otherwise we're done
            // and the request can be finished.
            if (response.intermediate) {
                request.addMarker("intermediate-response");
            } else {
                // Only a final response finishes the request, so an intermediate one leaves it
                // open for a later delivery.
                request.finish("done");
            }

            // If we have been provided a post-delivery runnable, run it.
            if (runnable != null) {
                // Runs after the listener call and after finish.
                runnable.run();
            }
        }
    }
}
