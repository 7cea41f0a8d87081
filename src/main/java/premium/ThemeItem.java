/*
 * A Parcelable pair of resource ids, an icon drawable and a text string, so the list rows can be
 * passed in a Bundle or an Intent.
 */
package premium;

import android.os.Parcel;
import android.os.Parcelable;

import com.cytatia.app.alarm.R;

/**
 * One row of the premium screen's list of what the purchase gives: an icon and a text.
 */
public final class ThemeItem implements Parcelable {
    public static final Parcelable.Creator<ThemeItem> CREATOR = new Parcelable.Creator<ThemeItem>() {
        @Override
        public ThemeItem createFromParcel(Parcel parcel) {
            // Reads in the order writeToParcel writes, icon then text; changing one order without
            // the other swaps the two ids.
            return new ThemeItem(parcel.readInt(), parcel.readInt());
        }

        @Override
        public ThemeItem[] newArray(int size) {
            return new ThemeItem[size];
        }
    };

    public final int iconRes;
    public final int textRes;

    /**
     * The app's only row: no more ads.
     */
    public ThemeItem() {
        this(R.drawable.ic_cancel_set_alarm, R.string.premium_remove_ads);
    }

    public ThemeItem(int iconRes, int textRes) {
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(iconRes);
        parcel.writeInt(textRes);
    }
}
