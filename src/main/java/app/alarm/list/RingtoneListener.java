package app.alarm.list;

/**
 * Both callbacks receive an adapter position already checked against the ringtone list.
 */
public interface RingtoneListener {
    void onCheckChanged(int i);

    void onItemClick(int i);
}
