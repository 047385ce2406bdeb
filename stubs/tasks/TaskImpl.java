package tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the Play-services Task implementation, written from the app's calls, for local runs
 * and tests. Listeners wait in listenerQueue; flushIfComplete() hands the result to each queued one
 * once the task is complete. LifecycleHolder drops the listeners tied to an activity when that
 * activity is destroyed.
 */
public class TaskImpl<T> extends Task<T> {
    public final Queue<SuccessListenerEntry<T>> listenerQueue = new ConcurrentLinkedQueue<>();

    private boolean complete;
    private T result;

    /** Completes the task and delivers to the listeners already queued. */
    public void setResult(T value) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            result = value;
            complete = true;
        }
        flushIfComplete();
    }

    @Override
    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        return result;
    }

    public void flushIfComplete() {
        if (!isComplete()) {
            return;
        }
        SuccessListenerEntry<T> entry;
        while ((entry = listenerQueue.poll()) != null) {
            entry.deliver(result);
        }
    }

    /** Ties listener entries to an activity: they are cancelled when it is destroyed. */
    public static final class LifecycleHolder implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final List<SuccessListenerEntry<?>> entries = new ArrayList<>();

        private LifecycleHolder(Activity activity) {
            this.activity = activity;
        }

        public static LifecycleHolder forActivity(Activity activity) {
            LifecycleHolder holder = new LifecycleHolder(activity);
            activity.getApplication().registerActivityLifecycleCallbacks(holder);
            return holder;
        }

        public synchronized void register(SuccessListenerEntry<?> entry) {
            entries.add(entry);
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            if (destroyed != activity) {
                return;
            }
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            synchronized (this) {
                for (SuccessListenerEntry<?> entry : entries) {
                    entry.cancel();
                }
                entries.clear();
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle state) {
        }
    }
}
