/*
 * Builds a JsonAdapter for a given type, using the supplied Gson instance.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public interface AdapterFactory {
    <T> JsonAdapter<T> create(
            Gson decoder,
            TypeToken<T> type
    );
}
