// Stand-in for a Firebase internal under an app package (dead branch) (not served by any registry); only what the app calls.
package app.runtime;

public class j0_2 {
    public j0_2(int kind) {}
}
