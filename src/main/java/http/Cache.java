package http;

/**
 * A stored response that a request can revalidate.
 */
public interface Cache {
    class Entry {
        public byte[] data;
        public String etag;
    }
}
