/*
 * Stand-in for Google Analytics v4 (only a 2015 build is served, which clashes with Firebase): hands out
 * trackers that record nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setAppOptOut(boolean optOut) {
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
