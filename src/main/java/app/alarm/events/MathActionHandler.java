package app.alarm.events;

import android.content.Intent;

import app.ads.AlarmHelper;
import app.alarm.listener.ButtonAlarmListener;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.MathActivity;
import com.cytatia.app.alarm.activity.MathSimpleActivity;

public final class MathActionHandler implements ButtonAlarmListener, f.b_2 {
    public final int mode;
    public final MathActivity activity;

    public MathActionHandler(MathActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onButtonClick() {
        // Mode 0 mutes and mode 1 opens the simple math screen with the current question. Any
        // other mode checks the answer.
        switch (mode) {
            case 0:
                activity.muteAlarm();
                activity.iconVolume.setImageResource(AlarmHelper.getMuteIcon(0));
                break;
            case 1:
                Intent intent = new Intent(activity, MathSimpleActivity.class);
                intent.putExtra("key_math_text", activity.mathQuestion);
                activity.mathResultLauncher.a(intent);
                break;
            default:
                if (activity.userAnswer == activity.mathAnswer) {
                    activity.onAnswerCorrect();
                } else {
                    // A wrong answer shows the expected and given answers, except in the
                    // lightStatusBar layout. The message is held for 10,000 ms from now.
                    if (!activity.lightStatusBar) {
                        activity.numberMathResult.showAnswer(activity.mathAnswer, activity.userAnswer);
                        activity.numberMathResult.clearAnimation();
                    }
                    activity.showMessage(activity.getString(R.string.i_think_math_wrong), 30.0F);
                    activity.messageEndTime = System.currentTimeMillis() + 10000L;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        f.a_2 actionResult = (f.a_2) result;
        if (actionResult.a == -1 && actionResult.b != null) {
            // A missing "key_result" reads as 0. The answer is always stored, but only positive
            // values are drawn. A 0 or negative value never shows, yet it is still what the next
            // check compares.
            activity.userAnswer = actionResult.b.getIntExtra("key_result", 0);
            if (activity.userAnswer > 0 && !activity.lightStatusBar) {
                activity.numberMathResult.showAnswer(activity.mathAnswer, activity.userAnswer);
                activity.numberMathResult.clearAnimation();
            }
        }
    }
}
