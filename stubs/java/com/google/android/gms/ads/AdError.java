/*
 * Stand-in for Google Mobile Ads' AdError (not served): why a full-screen ad was not shown. No stand-in ad is ever
 * shown, so none is made.
 */
package com.google.android.gms.ads;

public class AdError {
}
