/*
 * Shows one video with its title and a banner ad. onCreate reads the video code and title from the
 * launching intent's extras, adds a banner to the adLay layout, sets the title and starts player
 * initialization with this activity as the listener. The player then calls back
 * onInitializationSuccess, which loads the stored code.
 */
package com.fenberel.android;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class video_player extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	YouTubePlayerView youtube_player;
	String VIDEO = "", titleStr = "";
	TextView title;
	private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; requesting one after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoplayer);

		final AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		// Create the adView.
		AdView adView = new AdView(getApplicationContext());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.loadAd(adRequest);
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLay);
		adLayout.addView(adView);

		Bundle extras = getIntent().getExtras();
		// Without extras, VIDEO and titleStr keep their empty defaults, so the title is blank and
		// an empty code is passed to loadVideo.
		if (extras != null) {
			VIDEO = extras.getString("video");
			titleStr = extras.getString("title");
			System.out.println("Video Code: " + VIDEO);
		}

		youtube_player = (YouTubePlayerView) findViewById(R.id.youtube_view);
		title = (TextView) findViewById(R.id.videoTitle);
		title.setText(titleStr);
		// A TextView with marquee ellipsize scrolls only while selected, so this starts the scroll
		// if the layout asks for it.
		title.setSelected(true);

		try {
			youtube_player.initialize(DEVELOPER_KEY, this);
		} catch (Exception e) {
			// initialization errors are ignored
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
		// failures are ignored
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

	try {
			// a restored player (after a rotation) goes on where it was; loading would start over
			if (!wasRestored) {
				// VIDEO was filled in onCreate before initialize was called, so it is set by the
				// time this callback runs.
				player.loadVideo(VIDEO);
			}
		} catch (Exception e) {
			// playback errors are ignored
		}
	}
}
