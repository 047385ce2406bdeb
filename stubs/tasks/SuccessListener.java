package tasks;

/**
 * Stand-in for the Play-services success listener, written from the app's calls, for local runs
 * and tests.
 */
public interface SuccessListener {
    void onSuccess(Object result);
}
