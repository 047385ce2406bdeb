package app.json;

import java.lang.reflect.Type;

public interface ValueDeserializer<T> {
    JsonValue deserialize(
            T value,
            Type targetType,
            JsonContext context
    );
}
