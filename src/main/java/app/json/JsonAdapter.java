/*
 * Base for type-specific JSON codecs that stream a value of T out to a JsonWriter and read it back
 * from a JsonReader.
 */
package app.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class JsonAdapter<T> {
    public abstract void write(
            JsonWriter writer,
            T value
    ) throws IOException;

    public abstract T read(
            JsonReader reader
    ) throws IOException;
}
