// Stand-in for appcompat's AppCompatDelegateImpl back-invoked hook (package-private in the served appcompat); only what androidx.activity.f0_2 calls.
package compat;

public class BackDelegate {
    public void handleBackInvoked() {
    }
}
