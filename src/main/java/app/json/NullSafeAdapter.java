/*
 * Wraps another JsonAdapter so that Java null and JSON null map to each other, and passes every
 * other value or token to the wrapped adapter.
 */
package app.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NullSafeAdapter extends JsonAdapter<Object> {
    public final JsonAdapter adapter;

    public NullSafeAdapter(
            JsonAdapter adapter
    ) {
        this.adapter = adapter;
    }

    @Override
    public void write(
            JsonWriter writer,
            Object value
    ) throws IOException {
        // Null is written here, so the wrapped adapter only ever sees non-null values.
        if (value == null) {
            writer.nullValue();
        } else {
            //noinspection unchecked
            this.adapter.write(writer, value);
        }
    }

    @Override
    public Object read(
            JsonReader reader
    ) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            // The null token must be consumed, or the reader would still be on it at the next
            // read.
            reader.nextNull();
            return null;
        } else {
            return this.adapter.read(reader);
        }
    }
}
