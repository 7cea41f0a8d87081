// Stand-in for a Firebase Analytics internal (utils) (not served by any registry); only what the app calls.
package analytics;

import android.os.Bundle;
import com.google.android.gms.internal.measurement.l0_2;
import java.util.ArrayList;
import java.util.List;

public class MeasurementUtils {
    public static ArrayList<Bundle> toBundleList(List properties) {
        return new ArrayList<>();
    }

    public void deliverList(l0_2 receiver, List properties) {}
}
