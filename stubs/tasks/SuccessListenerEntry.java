package tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Play-services task's success-listener entry, written from the app's calls, for
 * local runs and tests: a listener with the executor it runs on, which can be cancelled.
 */
public class SuccessListenerEntry<T> {
    private final Executor executor;
    private SuccessListener listener;

    public SuccessListenerEntry(Executor executor, SuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /** Runs the listener with the result on the executor, unless cancelled by then. */
    public void deliver(final T result) {
        executor.execute(() -> {
            SuccessListener target;
            synchronized (SuccessListenerEntry.this) {
                target = listener;
            }
            if (target != null) {
                target.onSuccess(result);
            }
        });
    }

    public synchronized void cancel() {
        listener = null;
    }
}
