// Stand-in for a datatransport internal (event store) (not served by any registry); only what the app calls.
package s3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class h_2 implements c_2, d_2 {
    public Clock b;
    public Config d;

    public SQLiteDatabase a() {
        return null;
    }

    /**
     * Never applies the function, unlike datatransport's event store, which returns its result
     * before closing.
     */
    public static Object k(Cursor cursor, Object function) {
        cursor.close();
        return null;
    }

    public Object c(Object function) {
        return null;
    }

    public void g(long count, o3.c_2 reason, String transportName) {}

    public static class Clock {
        public long a() {
            return System.currentTimeMillis();
        }
    }

    public static class Config {
        public long d;
    }
}
