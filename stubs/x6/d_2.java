// Stand-in for a Firebase components internal (factory) (not served by any registry); only what the app calls.
package x6;

public interface d_2 {
    Object c(d5.j container);
}
