/*
 * Routes a premium-screen button press by kind: buying and restoring go to the screen's
 * BillingManager, and the rest close the screen.
 */
package premium;

import android.view.View;

import com.cytatia.versionpremium.PremiumActivity;

/**
 * The buttons of the premium screen: 0 buy, 1 restore purchases, 2 close.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final PremiumActivity activity;
    public final int kind;

    public ButtonClickListener(PremiumActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.billingManager.buy();
                return;
            case 1:
                activity.billingManager.restore();
                return;
            // Any kind other than 0 or 1 closes the screen.
            default:
                activity.finish();
        }
    }
}
