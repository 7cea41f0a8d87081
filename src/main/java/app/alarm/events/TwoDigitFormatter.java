/*
 * Formats NumberPicker values with at least two digits in the default locale, so 5 shows as 05 and
 * 123 stays 123. Every mode formats the same way.
 */
package app.alarm.events;

import android.widget.NumberPicker;

import java.util.Locale;

public final class TwoDigitFormatter implements NumberPicker.Formatter {
    public final int mode;

    public TwoDigitFormatter(int mode) {
        this.mode = mode;
    }

    @Override
    public final String format(int value) {
        switch (this.mode) {
            case 0:
                return String.format(Locale.getDefault(), "%02d", value);
            case 1:
                return String.format(Locale.getDefault(), "%02d", value);
            default:
                return String.format(Locale.getDefault(), "%02d", value);
        }
    }

}
