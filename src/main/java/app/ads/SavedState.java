package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them. Adding
 * or moving a field means changing both in step.
 */
public final class SavedState implements Parcelable {
    public static final Parcelable.Creator<SavedState> CREATOR = new android.support.v4.media.AppParcelCreator(24);

    public long updateTime;
    public final int code;
    public boolean flagged;
    public int count;
    public String label;
    public int size;
    public int level;
    public final boolean[] flags;
    public String title;
    public String subtitle;
    public boolean active;
    public float ratio;
    public boolean muted;
    public String note;

    public SavedState(long updateTime, int code, boolean flagged, int count, String label, int size, int level, boolean[] flags, String title, String subtitle, boolean active, float ratio, boolean muted, String note) {
        this.code = code;
        this.updateTime = updateTime;
        this.flagged = flagged;
        this.count = count;
        this.label = label;
        this.size = size;
        this.level = level;
        this.flags = flags;
        this.title = title;
        this.subtitle = subtitle;
        this.active = active;
        this.ratio = ratio;
        this.muted = muted;
        this.note = note;
    }

    public SavedState(Parcel parcel) {
        updateTime = parcel.readLong();
        code = parcel.readInt();
        // Starts true and turns false only when the active byte is 0, which matches the readByte()
        // != 0 pattern used for the other booleans.
        boolean isActive = true;
        flagged = parcel.readByte() != 0;
        this.count = parcel.readInt();
        label = parcel.readString();
        this.size = parcel.readInt();
        this.level = parcel.readInt();
        // Yields null when a null array was written.
        this.flags = parcel.createBooleanArray();
        title = parcel.readString();
        subtitle = parcel.readString();
        if (parcel.readByte() == 0) {
            isActive = false;
        }
        this.active = isActive;
        this.ratio = parcel.readFloat();
        this.muted = parcel.readByte() != 0;
        this.note = parcel.readString();
    }

    /**
     * The flags array is passed by reference, so the copy and the original share it. Changing an
     * element in one shows in the other.
     */
    public final SavedState copy() {
        long updateTime = this.updateTime;
        boolean flagged = this.flagged;
        int count = this.count;
        String label = this.label;
        int size = this.size;
        int level = this.level;
        String title = this.title;
        String subtitle = this.subtitle;
        boolean active = this.active;
        float ratio = this.ratio;
        boolean muted = this.muted;
        String note = this.note;
        return new SavedState(updateTime, code, flagged, count, label, size, level, flags, title, subtitle, active, ratio, muted, note);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(updateTime);
        parcel.writeInt(code);
        // Booleans go out as a single byte, 1 or 0, and are read back as true for any nonzero
        // byte.
        parcel.writeByte(this.flagged ? (byte) 1 : 0);
        parcel.writeInt(this.count);
        parcel.writeString(this.label);
        parcel.writeInt(this.size);
        parcel.writeInt(this.level);
        parcel.writeBooleanArray(this.flags);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeByte(this.active ? (byte) 1 : 0);
        parcel.writeFloat(this.ratio);
        parcel.writeByte(this.muted ? (byte) 1 : 0);
        parcel.writeString(this.note);
    }
}
