package tasks;

/**
 * Stand-in for the Play-services Task, written from the app's calls, for local runs and tests: a
 * result that arrives later. TaskImpl is the implementation.
 */
public abstract class Task<T> {
    public abstract boolean isComplete();

    /** The result; throws IllegalStateException while the task is not complete. */
    public abstract T getResult();
}
