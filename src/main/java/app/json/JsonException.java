/*
 * Unchecked JSON parse error that extends Gson's JsonParseException, built from a message, a cause
 * or both.
 */
package app.json;

import com.google.gson.JsonParseException;

public final class JsonException extends JsonParseException {
    public JsonException(String message) {
        super(message);
    }

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }

    public JsonException(Throwable cause) {
        super(cause);
    }
}
