/*
 * Stand-in for the YouTube Android Player API's player (not served): the app only declares a field of
 * this type.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
}
