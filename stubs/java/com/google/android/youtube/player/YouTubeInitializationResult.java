/*
 * Stand-in for the YouTube Android Player API's initialization result (not served): without the player
 * service, initialisation fails with SERVICE_MISSING.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
