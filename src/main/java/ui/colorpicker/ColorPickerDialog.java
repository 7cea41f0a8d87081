/*
 * Shows a dialog holding a gradient picker, a horizontal picker and a card that previews the
 * current color. onCreate inflates the layout, wires both pickers and the OK button, seeds the
 * picker and the preview card with the constructor's color, and sizes the window. Each change
 * reported to onColorChanged repaints the preview card, and the callback from the constructor is
 * kept in listener.
 */
package ui.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.cardview.widget.CardView;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.pickercolor.ColorHorizontalView;
import com.cytatia.app.alarm.pickercolor.PickerColor;
import com.cytatia.app.alarm.view.ButtonAction;

import app.alarm.model.TaskDispatcher;

public final class ColorPickerDialog extends Dialog implements ColorChangeListener {

    public final ColorPickerCallback listener;
    public final int initialColor;
    public PickerColor colorPicker;
    public ColorHorizontalView horizontalPicker;
    public CardView selectedCard;

    public ColorPickerDialog(Context context, int color, ColorPickerCallback listener) {
        super(context, R.style.Theme_Dialog);
        this.listener = listener;
        initialColor = color;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_color_picker);
        horizontalPicker = findViewById(R.id.color_horizontal_view);
        horizontalPicker.setOnchangedColor(new TaskDispatcher(this, 20));
        ButtonAction okButton = findViewById(R.id.button_ok);
        okButton.setOnClickListener(new com.applovin.mediation.nativeAds.ViewClickHandler(this, 8));
        colorPicker = findViewById(R.id.pickerColor);
        colorPicker.setOnChangedColor(this);
        colorPicker.setColorSelected(initialColor);
        selectedCard = findViewById(R.id.color_selected);
        selectedCard.setCardBackgroundColor(initialColor);
        Window window = getWindow( );
        if (window != null) {
            DisplayMetrics metrics = getContext( ).getResources( ).getDisplayMetrics( );
            // The width is 90% of the shorter screen side, so a 1080x2340 display gives 972 px in
            // either orientation; the height wraps the content.
            window.setLayout((int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.90f),
                             WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onColorChanged(int color) {
        // selectedCard is assigned only in onCreate, so this must not run before the dialog has
        // been created.
        selectedCard.setCardBackgroundColor(color);
    }
}
