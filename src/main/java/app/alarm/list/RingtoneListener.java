/*
 * Callbacks that ringtone rows call with the clicked row's adapter position.
 */
package app.alarm.list;

public interface RingtoneListener {
    void onCheckChanged(int position);

    void onItemClick(int position);
}
