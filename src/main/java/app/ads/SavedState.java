/*
 * Carries an alarm's settings (id, type, time, repeat days, ringtone, vibration, volume, reminder)
 * across a Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them. Any added field must therefore be placed at the same position in both, or every
 * later field is read misaligned. The days array reference is final, but its elements can still
 * change.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState implements Parcelable {
    /**
     * Android's Parcelable contract requires this static CREATOR field to rebuild instances.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new android.support.v4.media.AppParcelCreator(24);

    public long id;
    public final int type;
    public boolean enabled;
    public int style;
    public String settingsJson;
    public int hour;
    public int minute;
    public final boolean[] days;
    public String ringtoneTitle;
    public String ringtoneUri;
    public boolean vibrate;
    public float volume;
    public boolean increasingVolume;
    public String reminder;

    /**
     * The days array is stored as given, not copied, so the caller's array and this object share
     * it.
     */
    public SavedState(long id, int type, boolean enabled, int style, String settingsJson, int hour, int minute, boolean[] days, String ringtoneTitle, String ringtoneUri, boolean vibrate, float volume, boolean increasingVolume, String reminder) {
        this.type = type;
        this.id = id;
        this.enabled = enabled;
        this.style = style;
        this.settingsJson = settingsJson;
        this.hour = hour;
        this.minute = minute;
        this.days = days;
        this.ringtoneTitle = ringtoneTitle;
        this.ringtoneUri = ringtoneUri;
        this.vibrate = vibrate;
        this.volume = volume;
        this.increasingVolume = increasingVolume;
        this.reminder = reminder;
    }

    public SavedState(Parcel parcel) {
        id = parcel.readLong();
        type = parcel.readInt();
        // Booleans travel as one byte each; any nonzero value reads as true, matching the 1 or 0
        // written below.
        enabled = parcel.readByte() != 0;
        this.style = parcel.readInt();
        // Strings written as null read back as null.
        settingsJson = parcel.readString();
        this.hour = parcel.readInt();
        this.minute = parcel.readInt();
        // A null days array survives the round trip: writeBooleanArray records a negative length,
        // and createBooleanArray then returns null.
        this.days = parcel.createBooleanArray();
        ringtoneTitle = parcel.readString();
        ringtoneUri = parcel.readString();
        this.vibrate = parcel.readByte() != 0;
        this.volume = parcel.readFloat();
        this.increasingVolume = parcel.readByte() != 0;
        this.reminder = parcel.readString();
    }

    /**
     * The days array is passed by reference, so the copy and the original share it. Changing an
     * element in one shows in the other.
     */
    public final SavedState copy() {
        return new SavedState(id, type, enabled, style, settingsJson, hour, minute, days, ringtoneTitle, ringtoneUri, vibrate, volume, increasingVolume, reminder);
    }

    @Override
    public final int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeInt(type);
        parcel.writeByte(this.enabled ? (byte) 1 : 0);
        parcel.writeInt(this.style);
        parcel.writeString(this.settingsJson);
        parcel.writeInt(this.hour);
        parcel.writeInt(this.minute);
        // Writes the array length before its elements, which is what createBooleanArray reads
        // back.
        parcel.writeBooleanArray(this.days);
        parcel.writeString(this.ringtoneTitle);
        parcel.writeString(this.ringtoneUri);
        parcel.writeByte(this.vibrate ? (byte) 1 : 0);
        parcel.writeFloat(this.volume);
        parcel.writeByte(this.increasingVolume ? (byte) 1 : 0);
        parcel.writeString(this.reminder);
    }
}
