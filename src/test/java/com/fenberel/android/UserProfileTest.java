/*
 * Covers the user profile screen under Robolectric. It checks the header signed out and signed in.
 * It checks the four tabs (wish list, waiting, watched, fans), filled by what movie and artist
 * profiles added for user 9002, and rows that open a film or artist profile. It also checks
 * deletion behind a confirm dialog, the avatar's login and logout quick actions, two overlapping
 * logins, and the sliding menu. loaded waits until prof_detailsobj finishes, and rows, shows and
 * row read the texts of mylayout, which holds the rows of the tab on show.
 */
package com.fenberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UserProfileTest extends AppTest {

	@Test
	public void headerShowsThePlainIconSignedOutAndTheUserAfterLogin() {
		user_profile_activity out = start(user_profile_activity.class, null);
		// Signed out, the header picture comes from the user_prof_icn drawable resource.
		assertEquals(R.drawable.user_prof_icn, shadowOf(out.moviepic.getDrawable()).getCreatedFromResId());
		out.login.performClick();
		quickAction("Login");
		// Login is done when the screen's matineeloginobj task reaches FINISHED.
		waitUntil("logged in", () -> out.matineeloginobj.getStatus() == AsyncTask.Status.FINISHED);

		// A new screen after login shows the account's name and mail, and the picture arrives
		// later as a bitmap.
		user_profile_activity in = start(user_profile_activity.class, null);
		assertEquals("Asha Varma", ((TextView) in.findViewById(R.id.movienametxt)).getText().toString());
		assertEquals("asha.varma@mail.example", ((TextView) in.findViewById(R.id.mail_id_txt)).getText().toString());
		waitUntil("picture", () -> in.moviepic.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void eachTabListsWhatTheProfilesAddedAndTheClickExtraPicksTheTab() {
		addedThroughTheProfiles();
		commonfns.FenberelID = commonfns.fb_id = ""; // a new process: only the preferences know the user
		// With no extras the screen opens on the wish list tab, and each tab button swaps the rows
		// in mylayout.
		user_profile_activity screen = loaded(new Intent());
		shows(screen, "Quiet Orchard");
		screen.waitingbtn.performClick();
		shows(screen, "Ninth Lighthouse");
		screen.watched_btn.performClick();
		shows(screen, "Midnight Tram");
		screen.fans_btn.performClick();
		shows(screen, "Petra Solvang");

		// The "click" extra picks the starting tab: 1 opens the waiting list and 3 the fans tab.
		shows(loaded(new Intent().putExtra("click", 1)), "Ninth Lighthouse");
		shows(loaded(new Intent().putExtra("click", 3)), "Petra Solvang");
	}

	@Test
	public void aFilmRowOpensItsProfileAndAFanRowItsArtist() {
		// User 9002's existing lists include the film Ember Road and the artist Arlen Vasko.
		signedInAs("9002", "100002");
		user_profile_activity screen = loaded(new Intent());
		((ViewGroup) row(screen, "Ember Road")).getChildAt(0).performClick();
		Intent film = started(screen);
		assertEquals(movie_profile.class.getName(), film.getComponent().getClassName());
		// The film id travels as the string "207" along with the film's name.
		assertEquals("207", film.getStringExtra("movieid"));
		assertEquals("Ember Road", film.getStringExtra("moviename"));

		screen.fans_btn.performClick();
		((ViewGroup) row(screen, "Arlen Vasko")).getChildAt(0).performClick();
		Intent artist = started(screen);
		assertEquals(artist_profile.class.getName(), artist.getComponent().getClassName());
		assertEquals("101", artist.getStringExtra("artistid"));
		// The artist profile is opened with isphotos "no", as the fan profiles in this test are
		// opened too.
		assertEquals("no", artist.getStringExtra("isphotos"));
	}

	@Test
	public void deleteAsksThenRemovesTheEntryAndReopensOnTheSameTab() {
		addedThroughTheProfiles();
		// Each removal returns a new screen on the same tab, so the next tab button is tapped on
		// that new screen.
		user_profile_activity screen = removed(loaded(new Intent()), "Quiet Orchard", "Ember Road");
		screen.waitingbtn.performClick();
		screen = removed(screen, "Ninth Lighthouse", "The Hollow Crown of Vell");
		screen.watched_btn.performClick();
		screen = removed(screen, "Midnight Tram", "The Lantern Keeper");
		screen.fans_btn.performClick();
		removed(screen, "Petra Solvang", "Arlen Vasko");
	}

	@Test
	public void theAvatarHoldsOneItemLogoutOrLoginAndLoginOffersLogout() {
		signedInAs("9002", "100002");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.login).performClick();
		// Signed in, the main screen's avatar offers "My profile", which starts the profile screen
		// built next.
		quickAction("My profile");
		user_profile_activity in = Robolectric.buildActivity(user_profile_activity.class, started(main)).setup().get();
		in.login.performClick();
		// Signed in, the popup holds exactly one item, Logout.
		assertEquals(Arrays.asList("Logout"), texts(shadowOf(in.getApplication()).getLatestPopupWindow().getContentView()));
		quickAction("Logout");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming clears FenberelID in the "fenberel" preferences to an empty string.
		waitUntil("logged out", () -> in.getSharedPreferences("fenberel", 0).getString("FenberelID", null).isEmpty());

		// Logging out starts the profile again, and that intent builds the signed-out screen.
		user_profile_activity out = Robolectric.buildActivity(user_profile_activity.class, started(in)).setup().get();
		out.login.performClick();
		// Signed out, the popup holds only Login.
		assertEquals(Arrays.asList("Login"), texts(shadowOf(out.getApplication()).getLatestPopupWindow().getContentView()));
		quickAction("Login");
		waitUntil("logged in", () -> out.matineeloginobj.getStatus() == AsyncTask.Status.FINISHED);
		assertFalse(commonfns.FenberelID.isEmpty());
		// Signed in through the popup, a second tap on the avatar asks the logout question in an
		// AlertDialog, with no popup.
		out.login.performClick();
		AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do You Want To Logout ?", shadowOf(logout).getMessage().toString());
		logout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("logged out", () -> commonfns.FenberelID.isEmpty());
		// Confirming that dialog signs out and starts the profile screen again.
		assertEquals(user_profile_activity.class.getName(), started(out).getComponent().getClassName());
	}

	@Test
	public void afterLogoutTheRestartedProfileListsNothingOfTheAccount() {
		MainActivity.login = null; // the main screen was not opened in this process
		signedInAs("9002", "100002");
		user_profile_activity in = loaded(new Intent());
		shows(in, "Ember Road");
		in.login.performClick();
		quickAction("Logout");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("logged out", () -> commonfns.FenberelID.isEmpty());
		// The restarted profile, built from the intent the logout started, must list no rows at
		// all.
		assertEquals(List.of(), rows(loaded(started(in))));
	}

	@Test
	public void aSecondLoginWhileTheFirstIsAnsweredSignsIn() {
		user_profile_activity out = start(user_profile_activity.class, null);
		// The latch is counted down only after the second Login tap, so both taps happen while it
		// is held.
		CountDownLatch hold = hold();
		out.login.performClick();
		quickAction("Login");
		// The second tap is made while the first login task is still RUNNING.
		waitUntil("first 1501 queued", () -> out.matineeloginobj.getStatus() == AsyncTask.Status.RUNNING);
		out.login.performClick();
		quickAction("Login");
		hold.countDown();
		// The test needs one sign-in to result once the latch is released.
		waitUntil("signed in", () -> !commonfns.FenberelID.isEmpty());
	}

	@Test
	public void menuReviewsOpensTheReviews() {
		user_profile_activity screen = start(user_profile_activity.class, null);
		screen.findViewById(R.id.BtnSlide).performClick();
		// The menu entry is found through screen.menu, and choosing it closes the menu.
		screen.menu.findViewById(R.id.reviewbtn_sldng).performClick();
		assertFalse(screen.menu.isMenuShowing());
		assertEquals(ReviewActivity.class.getName(), started(screen).getComponent().getClassName());
	}

	/** User 9002's wish list (206), waiting list (211), watched film (208, reviewed) and fan of (108), added as the profiles add them. */
	private static void addedThroughTheProfiles() {
		signedInAs("9002", "100002");
		movie_profile wish = start(movie_profile.class, extras("movieid", "206", "moviename", "Quiet Orchard"));
		// Each button is awaited until it turns visible before it is tapped.
		waitUntil("206", () -> wish.wishlist_btn.getVisibility() == View.VISIBLE);
		wish.wishlist_btn.performClick();
		// The null check covers the time before any toast has been shown; the later waits match
		// each answer by a word in its text.
		waitUntil("wish list answer", () -> toast() != null && toast().contains("wish list"));

		movie_profile waiting = start(movie_profile.class, extras("movieid", "211", "moviename", "Ninth Lighthouse"));
		waitUntil("211", () -> waiting.waiting_btn.getVisibility() == View.VISIBLE);
		waiting.waiting_btn.performClick();
		waitUntil("waiting list answer", () -> toast().contains("waiting list"));

		movie_profile watched = start(movie_profile.class, extras("movieid", "208", "moviename", "Midnight Tram"));
		waitUntil("208", () -> watched.watched_btn.getVisibility() == View.VISIBLE);
		watched.watched_btn.performClick();
		// Marking a film watched opens a review dialog, which is posted with a rating of 4 and a
		// line of text.
		Dialog review = ShadowDialog.getLatestDialog();
		((RatingBar) review.findViewById(R.id.ratingBar_post)).setRating(4);
		((EditText) review.findViewById(R.id.editText1_post)).setText("Worth the late tram.");
		review.findViewById(R.id.post_btn).performClick();
		waitUntil("review answer", () -> toast().contains("review"));

		artist_profile fan = start(artist_profile.class, extras("isphotos", "no", "artistid", "108"));
		// The artist profile shows its fan button once it is visible, and tapping it makes 9002 a
		// fan of artist 108.
		waitUntil("108", () -> fan.bcm_fan_btn.getVisibility() == View.VISIBLE);
		fan.bcm_fan_btn.performClick();
		waitUntil("fan answer", () -> toast().contains("fan of"));
	}

	private static user_profile_activity loaded(Intent intent) {
		user_profile_activity screen = Robolectric.buildActivity(user_profile_activity.class, intent).setup().get();
		// Waiting for prof_detailsobj to finish ensures mylayout holds the tab's rows before
		// anything is read.
		waitUntil("lists", () -> screen.prof_detailsobj.getStatus() == AsyncTask.Status.FINISHED);
		return screen;
	}

	private static List<String> rows(user_profile_activity screen) {
		// The texts of every row are flattened into one list, so shows matches a name in any row.
		return texts(screen.mylayout);
	}

	private static void shows(user_profile_activity screen, String name) {
		assertTrue(name + " not in " + rows(screen), rows(screen).contains(name));
	}

	private static View row(user_profile_activity screen, String name) {
		// Returns the first row whose texts contain the name, or fails with the rows it did see.
		for (int i = 0; i < screen.mylayout.getChildCount(); i++)
			if (texts(screen.mylayout.getChildAt(i)).contains(name))
				return screen.mylayout.getChildAt(i);
		throw new AssertionError("no row " + name + " in " + rows(screen));
	}

	/** Deletes the row through its dialog and returns the screen on top once done, on the same tab (where kept stays). */
	private static user_profile_activity removed(user_profile_activity screen, String name, String kept) {
		((ViewGroup) row(screen, name)).getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		// Deleting finishes the current screen and starts a new one.
		assertTrue(screen.isFinishing());
		Intent top = started(screen);
		// A screen is built from the first started intent; started is then asked again until it
		// returns null, and the last intent is kept, so the screen checked is the one left on top.
		loaded(top);
		for (Intent next = top; next != null; next = started(screen))
			top = next;
		user_profile_activity again = loaded(top);
		assertFalse(rows(again).contains(name));
		// The kept name shows that only the deleted entry left the tab.
		shows(again, kept);
		return again;
	}
}
