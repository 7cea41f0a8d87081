// Stand-in for the Crashlytics report JSON codec (not served); only what CrashReportAdapter calls.
package app.reporting;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ReportJson {
    public static final Encoder ENCODER = new Encoder();

    /**
     * Skips the frame and returns null; Crashlytics parses it into a frame.
     */
    public static Object readFrame(JsonReader reader) throws IOException {
        reader.skipValue();
        return null;
    }

    public static List readList(JsonReader reader, JsonValueReader elementReader) throws IOException {
        ArrayList list = new ArrayList();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(elementReader.readJson(reader));
        }
        reader.endArray();
        return list;
    }

    public static final class Encoder {
        public String encode(Object report) {
            return String.valueOf(report);
        }
    }
}
