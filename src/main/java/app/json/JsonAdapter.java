package app.json;

import app.json.stream.TokenReader;
import app.json.stream.TokenWriter;

public abstract class JsonAdapter<T> {
    public abstract void write(
            TokenWriter writer,
            T value
    );

    public abstract T read(
            TokenReader reader
    );
}
