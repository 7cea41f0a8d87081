// Stand-in for a media/appcompat internal (delayed submenu task) (not served by any registry); only what the app calls.
package androidx.media;

public class h_2 implements Runnable {
    public h_2(Object owner, Object entry, Object item, Object menu, int kind) {}

    @Override
    public void run() {}
}
