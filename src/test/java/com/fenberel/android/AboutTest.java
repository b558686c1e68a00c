/*
 * Drives the about screen and its sliding menu under Robolectric. It checks that the five info
 * panels open one at a time, and that the studio image, rate-us and feedback rows start a view,
 * market and mail-chooser intent. Menu entries must start their screens and show news rows built
 * from the cached home reply. A separate check covers the social-auth provider list signing in and
 * out. Each check taps a view, then reads either view visibility or the next intent the screen
 * started, using AppTest's wait and text helpers.
 */
package com.fenberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.brickred.customadapter.CustomAdapter;
import org.brickred.customui.CustomUI;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends AppTest {

	@Test
	public void panelsOpenOneAtATimeAndCloseOnASecondTap() {
		about page = start(about.class, null);
		int[] taps = { R.id.txt_privacy_policy_btn, R.id.txt_termsandconditions_clk, R.id.txt_about_app_clk,
				R.id.txt_about_fenberel_clk, R.id.txt_faq_clk };
		int[] panels = { R.id.txt_privacy, R.id.txt_conditions, R.id.txt_app_metromainee, R.id.txt_metromainee,
				R.id.txt_faq };
		// Tap i must leave only panel i visible; for example, after tap 2 (about app), panels 0,
		// 1, 3 and 4 are GONE.
		for (int i = 0; i < taps.length; i++) {
			page.findViewById(taps[i]).performClick();
			for (int j = 0; j < panels.length; j++)
				assertEquals("panel " + j + " after tap " + i, i == j ? View.VISIBLE : View.GONE,
						page.findViewById(panels[j]).getVisibility());
		}
		// The loop ends with the FAQ panel open, so tapping its header again must close it.
		page.findViewById(R.id.txt_faq_clk).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.txt_faq).getVisibility());
	}

	@Test
	public void studioPictureRateUsAndFeedbackOpenTheirApps() {
		about page = start(about.class, null);
		page.findViewById(R.id.img_igost).performClick();
		// started pops one intent from the screen's queue, so the reads follow the order of the
		// clicks.
		Intent web = started(page);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.studio.example", web.getDataString());
		page.findViewById(R.id.txt_rateus).performClick();
		assertEquals("market://details?id=com.fenberel.android", started(page).getDataString());
		page.findViewById(R.id.txt_feedback).performClick();
		// Feedback wraps the mail intent in a chooser, so the mail intent is read from the
		// chooser's EXTRA_INTENT.
		Intent chooser = started(page);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send Feedback", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
		assertEquals("Feedback Fenberel Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void slidingMenuOpensItsScreensAndTheMainPagesWithNewsFromTheCachedHomeReply() {
		// The main screen runs first and the test waits for "covernews" in the "metrdata"
		// preferences, because the about screen's menu news is checked against that cached home
		// reply.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil("the home reply cached", () -> main.getSharedPreferences("metrdata", 0).contains("covernews"));
		about page = (about) Robolectric.buildActivity(about.class, menuEntry(main, R.id.aboutus)).setup().get();
		ViewGroup news = (ViewGroup) page.findViewById(R.id.newslinearmenu);
		waitUntil("menu news rows", () -> news.getChildCount() > 1);
		// The main menu's rows live in the static commonfns.newslinearmenu; waiting for equal
		// counts keeps the text comparison from running while either menu is still filling.
		waitUntil("the main menu's news rows", () -> commonfns.newslinearmenu.getChildCount() == news.getChildCount());
		assertEquals(texts(commonfns.newslinearmenu), texts(news));

		assertEquals(ReviewActivity.class.getName(), menuEntry(page, R.id.reviewbtn_sldng).getComponent().getClassName());
		Intent artist = menuEntry(page, R.id.matineestarimg);
		assertEquals(artist_profile.class.getName(), artist.getComponent().getClassName());
		assertEquals("101", artist.getStringExtra("artistid"));
		// Tapping row 1 must open the reader at pos 1 and hand it one id per news row.
		news.getChildAt(1).performClick();
		Intent reader = started(page);
		assertEquals(NewsPagerActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(1, reader.getIntExtra("pos", -1));
		assertEquals(news.getChildCount(), reader.getStringArrayListExtra("arrray_review_id").size());

		// The videos entry reorders the existing main screen to the front, finishes the about
		// screen and leaves the main pager on page 1.
		Intent back = menuEntry(page, R.id.videosmenu);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertTrue(page.isFinishing());
		assertEquals(1, MainActivity.pager.getCurrentItem());
	}

	@Test
	public void providerListSignsInWithFacebookAndSignsOut() {
		// A bare activity hosts the list, so the only rows on screen come from the adapter being
		// tested.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle[] signedIn = new Bundle[1];
		SocialAuthAdapter auth = new SocialAuthAdapter(new DialogListener() {
			public void onComplete(Bundle values) {
				signedIn[0] = values;
			}

			public void onError(SocialAuthError error) {
			}

			public void onCancel() {
			}

			public void onBack() {
			}
		});
		ListView list = new ListView(screen);
		screen.setContentView(list);
		list.setAdapter(new CustomAdapter(screen, auth));
		// Idling the main looper lets the list lay out its rows before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("[Facebook, Sign In]", texts(row).toString());

		// Resetting pos to -1 means the later check for 0 can only pass if the tap on row 0 set
		// it.
		CustomUI.pos = -1;
		row.findViewById(R.id.providerText).performClick();
		waitUntil("sign-in from the name", () -> signedIn[0] != null);
		assertEquals("facebook", signedIn[0].getString("provider"));
		assertEquals(0, CustomUI.pos);

		// Clearing the result means the next wait passes only on a new callback, this time from
		// the status label.
		signedIn[0] = null;
		TextView sign = (TextView) row.findViewById(R.id.signstatus);
		sign.performClick();
		waitUntil("sign-in from the label", () -> signedIn[0] != null);
		assertEquals("facebook", signedIn[0].getString("provider"));

		// With the label reading "Sign Out", the next tap takes the sign-out path, which restores
		// "Sign In" and leaves no current provider.
		sign.setText("Sign Out");
		sign.performClick();
		assertEquals("Sign In", sign.getText().toString());
		assertNull(auth.getCurrentProvider());
	}

	/**
	 * Opens the sliding menu with BtnSlide, taps the entry and returns the next intent the screen
	 * started, or null if there is none.
	 */
	private static Intent menuEntry(Activity screen, int entry) {
		screen.findViewById(R.id.BtnSlide).performClick();
		screen.findViewById(entry).performClick();
		return started(screen);
	}
}
