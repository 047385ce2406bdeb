/*
 * Turns a value of T into a JsonElement, given its target type and a Gson serialization context.
 */
package app.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public interface ValueDeserializer<T> {
    JsonElement deserialize(
            T value,
            Type targetType,
            JsonSerializationContext context
    );
}
