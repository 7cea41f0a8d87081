// Stand-in for an AppLovin internal (shaded okhttp EventListener) (not served by any registry); only what the app calls.
package com.applovin.shadow.okhttp3;

public abstract class EventListener {
    public interface Factory {
        EventListener create(Call call);
    }
}
