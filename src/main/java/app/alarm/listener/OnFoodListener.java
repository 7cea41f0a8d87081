package app.alarm.listener;

/**
 * Listener of a falling food in the mini game.
 */
public interface OnFoodListener {
}
