/*
 * Handles the buttons of a MathActivity, with the action picked by the mode passed in. Mode 0
 * snoozes and resets the volume icon, mode 1 sends the current question to MathSimpleActivity for
 * input, and any other mode checks the answer. The answer comes back through onActivityResult,
 * which stores key_result in userAnswer and refreshes the result digits. The check mode then
 * compares whatever userAnswer the last result left against mathAnswer.
 */
package app.alarm.events;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ads.AlarmUtils;
import app.alarm.listener.ButtonAlarmListener;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.MathActivity;
import com.cytatia.app.alarm.activity.MathSimpleActivity;

public final class MathActionHandler implements ButtonAlarmListener, ActivityResultCallback {
    public final int mode;
    public final MathActivity activity;

    public MathActionHandler(MathActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onButtonClick() {
        switch (mode) {
            case 0:
                activity.snooze();
                // After snoozing, the volume icon is set from getMuteIcon(0).
                activity.iconVolume.setImageResource(AlarmUtils.getMuteIcon(0));
                break;
            case 1:
                Intent intent = new Intent(activity, MathSimpleActivity.class);
                intent.putExtra("key_math_text", activity.mathQuestion);
                activity.mathResultLauncher.launch(intent);
                break;
            default:
                // A match stops the alarm and closes the activity. Otherwise the wrong answer is
                // shown beside the right one and snoozeUntil is set 10000 ms ahead, so a check at
                // time t sets it to t + 10 s.
                if (activity.userAnswer == activity.mathAnswer) {
                    activity.stopAndFinish();
                } else {
                    // The digit view is only touched when lightStatusBar is false. With it true,
                    // only the reminder text appears.
                    if (!activity.lightStatusBar) {
                        activity.numberMathResult.setPaddedNumber(activity.mathAnswer, activity.userAnswer);
                        activity.numberMathResult.clearAnimation();
                    }
                    activity.showReminder(activity.getString(R.string.i_think_math_wrong), 30.0F);
                    activity.snoozeUntil = System.currentTimeMillis() + 10000L;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        // The callback is untyped, so the result is cast to ActivityResult.
        ActivityResult actionResult = (ActivityResult) result;
        if (actionResult.getResultCode() == Activity.RESULT_OK && actionResult.getData() != null) {
            // A missing key_result gives 0. A zero or negative answer still overwrites userAnswer
            // but leaves the digit view unchanged.
            activity.userAnswer = actionResult.getData().getIntExtra("key_result", 0);
            if (activity.userAnswer > 0 && !activity.lightStatusBar) {
                activity.numberMathResult.setPaddedNumber(activity.mathAnswer, activity.userAnswer);
                activity.numberMathResult.clearAnimation();
            }
        }
    }
}
