/*
 * Stand-in for Google Mobile Ads (no served version has the API the app calls): nothing to initialise,
 * as the stand-ins load no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
