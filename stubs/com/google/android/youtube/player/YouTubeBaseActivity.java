// Stand-in for the YouTube Android Player API (not available here): the activity base class.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
