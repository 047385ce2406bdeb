/*
 * Holds one immutable name and value pair of an HTTP header.
 */
package http;

/**
 * One HTTP header.
 */
public class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
