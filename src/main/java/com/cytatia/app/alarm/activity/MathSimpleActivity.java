package com.cytatia.app.alarm.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.KeyBoardView;

import app.ads.AlarmUtils;

import app.alarm.events.ThemedActivity;

import app.runtime.AlarmListItemHandler;

import screen.WindowHelper;

/**
 * Shows a math question passed in under "key_math_text" above an on-screen keyboard. The window is
 * set to show over the lock screen.
 */
public class MathSimpleActivity extends ThemedActivity {

    public static final int NO_LEVER = 0;
    public AppCompatEditText editMathResult;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nếu phiên bản Android lớn hơn hoặc bằng 27, đặt cửa sổ của hoạt động để hiển thị khi bị khóa và bật màn hình
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            WindowHelper.showOverLockScreen(this);
            WindowHelper.wakeScreen(this);
        } else {
            // Nếu không, thêm các cờ tương ứng vào cửa sổ của hoạt động để hiển thị khi bị khóa
            // và duy trì màn hình sáng trong khi hoạt động đang hiển thị
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        // Thiết lập layout cho hoạt động
        setContentView(R.layout.activity_key_board);

        // Khởi tạo KeyBoardView
        KeyBoardView keyBoardView = findViewById(R.id.key_board_view);
        Toolbar toolBar = findViewById(R.id.tool_bar);
        // Đặt toolbar tùy chỉnh làm action bar của hoạt động
        setSupportActionBar(toolBar);

        // Lấy tham chiếu đến action bar của hoạt động
        ActionBar actionBar = getSupportActionBar();

        // Nếu action bar không null, đặt tiêu đề, hiển thị, cho phép nút quay lại
        // và đặt biểu tượng quay lại tùy chỉnh
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.solve_to_dismiss_alarm));
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(AlarmUtils.getBackIcon(this));
        }
        // Thiết lập một lắng nghe khi nút điều hướng được nhấn để kết thúc hoạt động
        toolBar.setNavigationOnClickListener((v) -> finish());

        // Lấy tham chiếu đến TextView hiển thị câu hỏi toán học và EditText nhập kết quả
        AppCompatTextView textShowMath = findViewById(R.id.text_show_math);
        editMathResult = findViewById(R.id.edit_math_result);

        // Lấy câu toán học từ Intent (nếu có) và hiển thị nó
        Intent intent = getIntent();
        // If the extra is missing or empty, the layout's default text stays.
        if (intent != null) {
            final String mathText = intent.getStringExtra("key_math_text");

            if (!TextUtils.isEmpty(mathText))
                textShowMath.setText(mathText);
        }

        // The edit field background is tinted with the theme text colour.
        Drawable drawable = AlarmUtils.getTintedDrawable(this, R.drawable.bg_edit_text, AlarmUtils.getTextColor(this));

        editMathResult.setBackground(drawable);

        // Thiết lập một lắng nghe khi một nút trên bàn phím được nhấn
        keyBoardView.setOnClickListener(new AlarmListItemHandler(this, 8));
    }


}
