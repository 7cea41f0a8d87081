// Stand-in for a User Messaging Platform internal (response parser) (not served by any registry); only what the app calls.
package consent;

import com.google.android.gms.internal.ads.kh0;
import forms.FormSource;

public class ResponseParser {
    public ResponseParser(FormSource source, kh0 response) {}

    public ConsentResult parse() {
        return new ConsentResult();
    }
}
