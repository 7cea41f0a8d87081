// Stand-in for an androidx.datastore internal (its members are not public in the served datastore); only what FileWriteContinuation calls.
package app.runtime;

public class FileOps {
    public static Object write(Object target, FileWriteContinuation continuation) {
        return null;
    }
}
