package app.json;

import app.json.reflect.TypeReference;

public interface AdapterFactory {
    <T> JsonAdapter<T> create(
            JsonDecoder decoder,
            TypeReference<T> type
    );
}
