/*
 * Constant arrays of custom theme attribute ids, one array per view kind. When an array is passed
 * to obtainStyledAttributes, each value comes back at its id's position in the array. Reordering
 * the entries therefore shifts the indexes that readers use.
 */
package app.ads;

import com.cytatia.app.alarm.R;

public abstract class ThemeAttrs {
    public static final int[] buttonActionAttrs = {
            R.attr.buttonActionIcon,
            R.attr.buttonActionHighlighted,
            R.attr.buttonActionText
    };
    public static final int[] dayViewAttrs = {R.attr.dayTint};
    public static final int[] weatherIconAttrs = {R.attr.weatherIconStyle};
    public static final int[] lapViewAttrs = {R.attr.lapSimple};
    public static final int[] miniGameAttrs = {R.attr.gameFoodColor};
    public static final int[] numberViewAttrs = {R.attr.numberSize, R.attr.numberDigits};
    public static final int[] volumeViewAttrs = {R.attr.volumeTrackColor, R.attr.volumeProgressColor};
}
