/*
 * An image view that maps a weather icon code to one of the app's weather drawables. A code is two
 * digits followed by d or n. The style attribute read in the constructor chooses the large
 * drawable set for style 2 and the regular set for any other value. Both switches map the same
 * codes to the same pictures.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cytatia.app.alarm.R;

import app.ads.ThemeAttrs;

public class IconWeatherView extends AppCompatImageView {

    /**
     * Read from index 0 of weatherIconAttrs with a default of 2, so an unstyled view uses the
     * large drawables.
     */
    public final int iconStyle;

    public IconWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int style = 2;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ThemeAttrs.weatherIconAttrs);
        try {
            style = typedArray.getInt(0, 2);
        } finally {
            typedArray.recycle();
        }
        iconStyle = style;
    }

    /**
     * icon must not be null, because a switch on a null String throws NullPointerException. Codes
     * that are not listed, such as 03d or 03n, get the weather_it_may drawable of the chosen set.
     */
    public void setImageWeather(String icon) {
        int resId;
        if (iconStyle == 2) {
            // Example: with style 2, "09n" and "09d" both give weather_mua_lon_big. Day and night
            // share a drawable for 04, 09, 11, 13 and 50, while 01, 02 and 10 differ between d and
            // n.
            switch (icon) {
                case "01n":
                    resId = R.drawable.weather_troi_quang_may_sao_big;
                    break;
                case "02n":
                    resId = R.drawable.weather_may_toi_big;
                    break;
                case "04n":
                    resId = R.drawable.weather_nhieu_may_big;
                    break;
                case "09d":
                case "09n":
                    resId = R.drawable.weather_mua_lon_big;
                    break;
                case "10n":
                    resId = R.drawable.weather_mua_trang_sao_big;
                    break;
                case "10d":
                    resId = R.drawable.weather_mua_nang_big;
                    break;
                case "11d":
                case "11n":
                    resId = R.drawable.weather_may_dong_big;
                    break;
                case "13d":
                case "13n":
                    resId = R.drawable.weather_tuyet_big;
                    break;
                case "50d":
                case "50n":
                    resId = R.drawable.weather_suong_mu_big;
                    break;
                case "02d":
                    resId = R.drawable.weather_may_nang_big;
                    break;
                case "04d":
                    resId = R.drawable.weather_nhieu_may_big;
                    break;
                case "01d":
                    resId = R.drawable.weather_troi_nang_big;
                    break;
                default:
                    resId = R.drawable.weather_it_may_big;
                    break;
            }
        } else {
            // The same code table as above, mapped to the regular drawables.
            switch (icon) {
                case "01n":
                    resId = R.drawable.weather_troi_quang_may_sao;
                    break;
                case "02n":
                    resId = R.drawable.weather_may_toi;
                    break;
                case "04n":
                    resId = R.drawable.weather_nhieu_may;
                    break;
                case "09d":
                case "09n":
                    resId = R.drawable.weather_mua_lon;
                    break;
                case "10n":
                    resId = R.drawable.weather_mua_trang_sao;
                    break;
                case "10d":
                    resId = R.drawable.weather_mua_nang;
                    break;
                case "11d":
                case "11n":
                    resId = R.drawable.weather_may_dong;
                    break;
                case "13d":
                case "13n":
                    resId = R.drawable.weather_tuyet;
                    break;
                case "50d":
                case "50n":
                    resId = R.drawable.weather_suong_mu;
                    break;
                case "02d":
                    resId = R.drawable.weather_may_nang;
                    break;
                case "04d":
                    resId = R.drawable.weather_nhieu_may;
                    break;
                case "01d":
                    resId = R.drawable.weather_troi_nang;
                    break;
                default:
                    resId = R.drawable.weather_it_may;
                    break;
            }
        }
        setImageResource(resId);
    }
}
