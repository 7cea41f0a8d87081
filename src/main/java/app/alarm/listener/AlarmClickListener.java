package app.alarm.listener;

/**
 * Home screen action of the alarm list (HomeActionHandler).
 */
public interface AlarmClickListener {
    void onButtonClick();
}
