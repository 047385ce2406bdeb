package text;

/**
 * Starts a string built from two parts, for the caller to append more.
 */
public class TextJoiner {
    public static StringBuilder join(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
