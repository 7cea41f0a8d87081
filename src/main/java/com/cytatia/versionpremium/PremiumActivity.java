/*
 * Builds a purchase screen for a premium version from the launching intent's extras: colors, an
 * optional background resource, a product id and a list of feature rows. Missing color extras fall
 * back to library color resources. onCreate inflates one row per ThemeItem, tints the views and
 * buttons, and creates a BillingManager for the product. It hands the buy, restore and cancel
 * buttons to ButtonClickListener with codes 0, 1 and 2. onDestroy ends the billing client
 * connection held by that manager.
 */
package com.cytatia.versionpremium;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.y_2;

import com.android.billingclient.api.BillingClient;
import androidx.appcompat.app.ActionBar;
import com.cytatia.app.alarm.R;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import premium.BillingManager;
import premium.ButtonClickListener;
import premium.ThemeItem;

public class PremiumActivity extends AppCompatActivity {

    /**
     * Serves as both the getInt default and the "not supplied" marker, so an extra whose value is
     * 0 (fully transparent black, or no resource id) is treated as missing.
     */
    public static final int NO_FLAGS = 0;
    public Button buyButton, restorePurchasesButton;
    public ProgressBar progressBar;
    /**
     * Assigned in onCreate and read again in onDestroy to close its billing client.
     */
    public BillingManager billingManager;
    public LinearLayout itemContainer;
    public TextView priceView, bodyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cytatia_library_version_premium_activity_premium);

        itemContainer = findViewById(R.id.content_item);
        ImageView icon = findViewById(R.id.icon_view);
        TextView title = findViewById(R.id.text_title);
        bodyView = findViewById(R.id.text_body);
        priceView = findViewById(R.id.text_Pirce);
        buyButton = findViewById(R.id.button_by);
        restorePurchasesButton = findViewById(R.id.restore_purchases);
        View relativeLayout = findViewById(R.id.background);
        ImageButton buttonCancel = findViewById(R.id.button_cancel);

        // All styling and the product id come from the intent's extras bundle.
        var bundle = getIntent().getExtras();
        int colorText = bundle.getInt("color_text", NO_FLAGS);
        int colorTextBuy = bundle.getInt("color_text_buy", NO_FLAGS);
        int colorAccent = bundle.getInt("color_accent", NO_FLAGS);
        int idBackgroundRes = bundle.getInt("background", NO_FLAGS);
        int colorBackground = bundle.getInt("color_background", NO_FLAGS);
        String productId = bundle.getString("product_id");
        // Optional. A null or empty list adds no feature rows.
        var themeItems = bundle.<ThemeItem>getParcelableArrayList("item_text");

        // Each color falls back separately. For example, if only color_accent is passed, text,
        // buy-text and background still come from resources.
        if (colorText == NO_FLAGS) colorText = ContextCompat.getColor(this, R.color.cytatia_library_version_premium_color_text);
        if (colorTextBuy == NO_FLAGS) colorTextBuy = ContextCompat.getColor(this, R.color.cytatia_library_version_premium_color_text_buy);
        if (colorAccent == NO_FLAGS) colorAccent = ContextCompat.getColor(this, R.color.cytatia_library_version_premium_color_accent);
        if (colorBackground == NO_FLAGS) colorBackground = ContextCompat.getColor(this, R.color.cytatia_library_version_premium_color_background);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Up navigation is enabled before the bar is hidden, so the screen shows no action bar
            // at all.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.hide();
        }

        if(themeItems != null && !themeItems.isEmpty()) {
            for (var item : themeItems) {
                // Inflated against itemContainer so the parent's layout params apply, but not
                // attached; the row is added explicitly after its icon and text are filled in.
                View view = LayoutInflater.from(this).inflate(R.layout.cytatia_library_version_premium_item_text, itemContainer, false);
                // Overrides the inflated params so every row spans the container width and wraps
                // its height.
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                ImageView iconItemText = view.findViewById(R.id.icon_item);
                iconItemText.setImageResource(item.iconRes);
                iconItemText.setColorFilter(colorText);

                var textItem = view.<TextView>findViewById(R.id.text_item);
                textItem.setText(getString(item.textRes));
                textItem.setTextColor(colorText);
                itemContainer.addView(view);
            }
        }

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.cytatia_library_version_premium_icon);
        icon.startAnimation(anim);

        // A background resource takes precedence over the background color, but the status bar
        // below always uses the color.
        if (idBackgroundRes != NO_FLAGS) relativeLayout.setBackgroundResource(idBackgroundRes);
        else relativeLayout.setBackgroundColor(colorBackground);

        getWindow().setStatusBarColor(colorBackground);
        priceView.setTextColor(colorAccent);

        priceView.setTextColor(colorAccent);
        bodyView.setTextColor(colorText);

        // If the package lookup throws, applicationInfo stays null and the title becomes "Version
        // Premium".
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Version");

        title.setText(appName + " Premium");
        title.setTextColor(colorText);

        // The buy button shows the localized buy string plus " Premium". priceView is only colored
        // here and never given text.
        String price = getString(R.string.cytatia_library_version_premium_buy) + " Premium";

        progressBar = findViewById(R.id.progressbar);
        // Shown before billing starts; this class never hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The activity is passed twice, together with the product id taken from the extras.
        billingManager = new BillingManager(this, this, productId);

        var bgButtonBuy = ContextCompat.getDrawable(this, R.drawable.cytatia_library_version_premium_bg_button_buy);
        if(bgButtonBuy != null) {
            // SRC_ATOP keeps the drawable's shape and alpha but paints it in the accent color.
            // When the drawable cannot be loaded, the untinted resource is used instead.
            bgButtonBuy.setColorFilter(new PorterDuffColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP));
            buyButton.setBackground(bgButtonBuy);
        } else buyButton.setBackgroundResource(R.drawable.cytatia_library_version_premium_bg_button_buy);

        buyButton.setText(price);
        buyButton.setTextColor(colorTextBuy);
        // The integer tells the shared listener which button fired: 0 for buy, 1 for restore, 2
        // for cancel.
        buyButton.setOnClickListener(new ButtonClickListener(this, 0));
        restorePurchasesButton.setTextColor(colorText);
        restorePurchasesButton.setOnClickListener(new ButtonClickListener(this, 1));

        buttonCancel.setColorFilter(colorText);
        buttonCancel.setOnClickListener(new ButtonClickListener(this, 2));

        // The indeterminate spinner is tinted with the accent color and reused as the progress
        // drawable.
        var progressBarDrawable = progressBar.getIndeterminateDrawable();
        progressBarDrawable.setColorFilter(new PorterDuffColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP));
        progressBar.setProgressDrawable(progressBarDrawable);
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new y_2(this, 9));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BillingManager billingManager = this.billingManager;
        BillingClient billingClient = billingManager.billingClient;
        if (billingClient != null) {
            // The connection is ended before the reference is cleared, so the client is not left
            // connected without an owner.
            billingClient.endConnection();
        }
        billingManager.billingClient = null;
    }
}
