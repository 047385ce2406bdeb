package http;

/**
 * Timeout and retry count of one request: 2500 ms at first, one retry, and a backoff multiplier
 * of 1, which BasicNetwork applies.
 */
public class RetryPolicy {
    public int currentTimeoutMs = 2500;
    public int currentRetryCount;
}
