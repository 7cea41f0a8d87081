/*
 * Builds a numeric keypad from an inflated layout: ten digit buttons, a clear button and an OK
 * button. Digit buttons get a MultiClickListener carrying their digit, while clear and OK share
 * KeyBoardClickListener and are told apart by its second argument (0 or 1). The callback a host
 * registers is only stored in keyListener. The listeners receive this view, so any use of that
 * callback happens through them.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cytatia.app.alarm.R;

import app.ads.AlarmUtils;

import app.alarm.events.MultiClickListener;

import app.alarm.listener.KeyBoardActions;
import app.alarm.listener.KeyBoardClickListener;

import java.util.Locale;

public class KeyBoardView extends ConstraintLayout {
    public final ButtonNumberView buttonOk;
    public KeyBoardActions keyListener;

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ButtonNumberView[] buttons = new ButtonNumberView[10];

        // The layout must be attached to this view before the findViewById calls below, since
        // every button comes from it.
        LayoutInflater.from(context).inflate(R.layout.layout_key_board, this, true);
        buttons[0] = findViewById(R.id.button_number_0);
        buttons[1] = findViewById(R.id.button_number_1);
        buttons[2] = findViewById(R.id.button_number_2);
        buttons[3] = findViewById(R.id.button_number_3);
        buttons[4] = findViewById(R.id.button_number_4);
        buttons[5] = findViewById(R.id.button_number_5);
        buttons[6] = findViewById(R.id.button_number_6);
        buttons[7] = findViewById(R.id.button_number_7);
        buttons[8] = findViewById(R.id.button_number_8);
        buttons[9] = findViewById(R.id.button_number_9);

        for (int i = 0; i < buttons.length; i++) {
            // The index doubles as the label: "%01d" turns 0..9 into one digit each. It is
            // formatted with the default locale, so the label follows that locale's digit rules.
            buttons[i].setText(String.format(Locale.getDefault(), "%01d", i));
            // Each listener gets this view, the same digit shown on the label, and the constant 2.
            buttons[i].setOnClickListener(new MultiClickListener(this, i, 2));
        }
        final ButtonNumberView buttonRemove = findViewById(R.id.button_remove);
        // Code 0 here and code 1 on OK are what tell the two actions apart within the shared
        // listener class.
        buttonRemove.setOnClickListener(new KeyBoardClickListener(this, 0));
        buttonRemove.setIcon(R.drawable.ic_key_board_clear);
        buttonOk = findViewById(R.id.button_ok);
        buttonOk.setText("OK");
        buttonOk.setColorText(AlarmUtils.getAccentColor(context));
        buttonOk.setOnClickListener(new KeyBoardClickListener(this, 1));
    }

    public ButtonNumberView getButtonOK() {
        return buttonOk;
    }

    /**
     * This overload takes KeyBoardActions, not View.OnClickListener, so it never registers a click
     * handler on this view. It only stores the callback in keyListener.
     */
    public void setOnClickListener(KeyBoardActions listener) {
        keyListener = listener;
    }
}
