/*
 * Stand-in for Google Mobile Ads' AdSize (not served): the banner and medium rectangle sizes the app asks
 * for; the stand-in banner shows no ad of either.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
