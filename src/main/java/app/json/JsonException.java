package app.json;

import app.errors.BaseException;

public final class JsonException extends BaseException {
    public JsonException(String message) {
        super(message, 1);
    }

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }

    public JsonException(Throwable cause) {
        super(cause);
    }
}
