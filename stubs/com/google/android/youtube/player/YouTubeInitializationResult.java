// Stand-in for the YouTube Android Player API (not available here): why a player failed to start.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	SUCCESS, SERVICE_MISSING
}
