/*
 * Reads one value from a JsonReader and returns it as an Object, which callers cast to the
 * expected type.
 */
package app.reporting;

import android.util.JsonReader;

import java.io.IOException;

public interface JsonValueReader {
    public abstract Object readJson(JsonReader jsonreader) throws IOException;
}
