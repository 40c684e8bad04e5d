/*
 * Stand-in for Google Mobile Ads' LoadAdError (not served): an ad did not load ("no fill", the only
 * outcome of the stand-ins).
 */
package com.google.android.gms.ads;

public final class LoadAdError {
    public static final int ERROR_CODE_NO_FILL = 3;
}
