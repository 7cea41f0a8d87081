// Stand-in for a Firebase/datatransport internal (provider) (not served by any registry); only what the app calls.
package n3;

public interface b_2<T> {
    T get();
}
