package app.json;

import app.json.stream.TokenReader;
import app.json.stream.TokenType;
import app.json.stream.TokenWriter;

public class NullSafeAdapter extends JsonAdapter<Object> {
    public final JsonAdapter adapter;

    public NullSafeAdapter(
            JsonAdapter adapter
    ) {
        this.adapter = adapter;
    }

    @Override
    public void write(
            TokenWriter writer,
            Object value
    ) {
        if (value == null) {
            writer.writeNull();
        } else {
            //noinspection unchecked
            this.adapter.write(writer, value);
        }
    }

    @Override
    public Object read(
            TokenReader reader
    ) {
        if (reader.peek() == TokenType.NULL) {
            reader.readNull();
            return null;
        } else {
            return this.adapter.read(reader);
        }
    }
}
