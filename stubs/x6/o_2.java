// Stand-in for a Firebase components internal (qualified key) (not served by any registry); only what the app calls.
package x6;

public class o_2 {
    /**
     * Ignores the type, which Firebase's qualified key keeps.
     */
    public static o_2 a(Class type) {
        return new o_2();
    }
}
