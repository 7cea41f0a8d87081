// Stand-in for a User Messaging Platform internal (consent info updater) (not served by any registry); only what the app calls.
package consent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import com.google.android.gms.internal.ads.kh0;
import com.google.android.ump.ConsentRequestParameters;
import forms.FormSource;
import java.util.concurrent.Executor;

public class ConsentUpdater {
    public Handler handler;
    public Application application;
    public ConsentUpdater requestFactory;
    public FormSource formSource;
    public ConsentStore store;
    public FormHolder formHolder;
    public ConsentUpdater executors;
    public Executor background;

    public Object create(Activity activity, ConsentRequestParameters parameters) {
        return null;
    }

    public kh0 send(Object request) {
        return null;
    }
}
