// Stand-in for a Play Billing internal (type only) (not served by any registry); only what the app calls.
package com.android.billingclient.api;

public class a_2 {
}
