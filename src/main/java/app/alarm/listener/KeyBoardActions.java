/*
 * Callbacks a KeyBoardView sends for its clear, save and digit keys.
 */
package app.alarm.listener;

public interface KeyBoardActions {
    void onClear();

    void onSave();

    void onNumber(int number);
}
