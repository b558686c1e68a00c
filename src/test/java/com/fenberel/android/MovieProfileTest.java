/*
 * Robolectric tests of the movie_profile screen. open() builds it from an intent carrying movieid
 * and moviename extras and waits until the name field has text. Tests tap its tabs and buttons and
 * check the views filled from the reply, the dialogs, toasts and started intents. Sign-in goes
 * through the avatar's quick action and waits on both the static commonfns.FenberelID and the
 * screen's own login task. Wish-list and waiting-list tests reopen the screen with the intent it
 * started, to see the state the server now reports.
 */
package com.fenberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MovieProfileTest extends AppTest {

	/**
	 * The full plot, compared both with the two-line plot view and with the Plot dialog's web
	 * view.
	 */
	private static final String SYNOPSIS = "A retired ferryman takes over a lighthouse on a rocky island and finds the letters of the keeper who vanished before him.";

	/**
	 * Waits only for the name field, so callers that need other parts, such as reviews or the
	 * poster, wait for those themselves.
	 */
	private static movie_profile open(Intent intent) {
		movie_profile a = Robolectric.buildActivity(movie_profile.class, intent).setup().get();
		waitUntil("the film's details", () -> text(a, R.id.movienametxt).length() > 0);
		return a;
	}

	/**
	 * moviename reaches the screen as given; "not added" makes the photos tab the first one shown.
	 */
	private static movie_profile open(String film, String name) {
		return open(new Intent().putExtras(extras("movieid", film, "moviename", name)));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the activity window's decor view; dialog texts are read through the dialog's own
	 * decor view instead.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * The latest dialog shown in this test, or null when none has been shown yet.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String startedClass(Intent i) {
		return i.getComponent().getClassName();
	}

	/** Signs the stand-in account in from the avatar's quick action and waits for the server login. */
	private static void signIn(movie_profile a) {
		tap(a, R.id.login);
		quickAction("login");
		// Both conditions are needed, so later steps also see this screen's own login task
		// finished, not just the id set.
		waitUntil("sign-in", () -> !commonfns.FenberelID.isEmpty() && a.matineeloginobj.getStatus() == AsyncTask.Status.FINISHED);
	}

	/**
	 * dialog() is read afresh on each line, so this works on whichever rating dialog is latest. It
	 * sets the stars and text, then presses post.
	 */
	private static void post(int stars, String review) {
		((RatingBar) dialog().findViewById(R.id.ratingBar_post)).setRating(stars);
		((TextView) dialog().findViewById(R.id.editText1_post)).setText(review);
		dialog().findViewById(R.id.post_btn).performClick();
	}

	@Test
	public void detailsShowTheFilmItsRatingAndTheButtonsTheReplyGives() {
		movie_profile a = open("201", "The Lantern Keeper");
		// The poster counts as loaded once the image view holds a bitmap 160 pixels wide.
		waitUntil("poster", () -> ((BitmapDrawable) ((ImageView) a.findViewById(R.id.moviepic)).getDrawable()).getBitmap().getWidth() == 160);
		assertEquals("The Lantern Keeper", text(a, R.id.movienametxt));
		assertTrue(texts(a.findViewById(R.id.starringlinear)).contains("Sabine Ortolan"));
		assertEquals(List.of("Corwin Halloway"), texts(a.findViewById(R.id.directorslinear)));
		assertEquals(List.of("Drama"), texts(a.findViewById(R.id.genderslinear)));
		TextView plot = (TextView) ((ViewGroup) a.findViewById(R.id.plotlinear)).getChildAt(0);
		assertEquals(SYNOPSIS, plot.getText().toString());
		assertEquals(2, plot.getMaxLines());
		String users = text(a, R.id.total_rating_txt);
		// The rating reads stars out of 5, with at most one decimal, followed by the user count
		// from total_rating_txt. With a count of 12, "3.5/5 (12)" matches.
		assertTrue(text(a, R.id.ratingtxt).matches("[1-5](\\.\\d)?/5 \\(" + users + "\\)"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.reviewstar_linear).getVisibility());
		for (int id : new int[] { R.id.post_review_linear, R.id.writereviewbtn, R.id.watched_btn, R.id.wishlist_btn, R.id.reviewsbtn })
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		assertTrue(text(a, R.id.wishlist_btn).startsWith("Wish List") && a.findViewById(R.id.wishlist_btn).isEnabled());
		assertEquals(View.GONE, a.findViewById(R.id.waiting_btn).getVisibility());
	}

	@Test
	public void photosTabOpensFirstForNotAddedAndOpensPhotosAndMorePhotos() {
		movie_profile a = open("201", "not added");
		// With "not added" the photos tab opens first, and its load-more button appears once the
		// gallery has loaded.
		waitUntil("more photos", () -> a.findViewById(R.id.loadMore).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.photos).getVisibility());
		ExpandableHeightGridView grid = (ExpandableHeightGridView) a.findViewById(R.id.grid_view_photos);
		assertEquals(a.moviephotos.size(), grid.getAdapter().getCount());
		assertTrue(grid.getChildCount() > 2);
		// Cell 2 opens the full-screen viewer at position 2, carrying the whole photo list so it
		// can page through it.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		Intent full = started(a);
		assertEquals(FullScreenViewActivity.class.getName(), startedClass(full));
		assertEquals(2, full.getIntExtra("position", -1));
		assertEquals(a.moviephotos, full.getSerializableExtra("allpics"));
		tap(a, R.id.loadMore);
		Intent more = started(a);
		assertEquals(loadmorephotosmovies.class.getName(), startedClass(more));
		// More photos passes the film id under the key "id".
		assertEquals("201", more.getStringExtra("id"));
	}

	@Test
	public void aPageTheServiceCannotBeReachedForSaysNoNetwork() {
		// The service fails while the network is up, and the screen still reports "No Network".
		serviceReachable(false);
		Robolectric.buildActivity(movie_profile.class, new Intent().putExtras(extras("movieid", "201", "moviename", "The Lantern Keeper"))).setup();
		waitUntil("the gallery's failure", () -> "No Network".equals(toast()));
	}

	@Test
	public void videoRowOpensThePlayerWithItsVideo() {
		movie_profile a = open("201", "The Lantern Keeper");
		tap(a, R.id.videosbtn);
		ViewGroup videos = (ViewGroup) a.findViewById(R.id.videoslinear);
		assertEquals(List.of("Official trailer", "Song: Keeper of the Light"), texts(videos));
		// The second video row passes its video id and its title to the player.
		videos.getChildAt(1).performClick();
		Intent player = started(a);
		assertEquals(video_player.class.getName(), startedClass(player));
		assertEquals("b7QmW2xRt5E", player.getStringExtra("video"));
		assertEquals("Song: Keeper of the Light", player.getStringExtra("title"));
	}

	@Test
	public void castCellAndCrewRowOpenTheirArtists() {
		movie_profile a = open("201", "The Lantern Keeper");
		tap(a, R.id.cstcrewbtn);
		ViewGroup cast = (ViewGroup) a.findViewById(R.id.grid_view_cast);
		assertEquals(List.of("Arlen Vasko", "Sabine Ortolan", "Milo Quarrender"), texts(cast));
		// The second cast cell opens that artist with isphotos "no".
		cast.getChildAt(1).performClick();
		Intent artist = started(a);
		assertEquals(artist_profile.class.getName(), startedClass(artist));
		assertEquals("104", artist.getStringExtra("artistid"));
		assertEquals("no", artist.getStringExtra("isphotos"));
		tap(a, R.id.crewbtn);
		ViewGroup crew = (ViewGroup) a.findViewById(R.id.crewlinear);
		// Each crew row shows a name and a role, so two rows give four texts, and child 1 is the
		// second person.
		assertEquals(List.of("Corwin Halloway", "Director", "Dario Fenwick", "Music Director"), texts(crew));
		crew.getChildAt(1).performClick();
		artist = started(a);
		assertEquals(artist_profile.class.getName(), startedClass(artist));
		assertEquals("109", artist.getStringExtra("artistid"));
	}

	@Test
	public void plotTextAndPlusOpenTheWholeSynopsis() {
		movie_profile a = open("201", "The Lantern Keeper");
		// The plot text and the plus image must both open a dialog titled "Plot" whose web view
		// loaded the whole synopsis. Each is dismissed so the next click's dialog is the latest.
		for (View v : new View[] { ((ViewGroup) a.findViewById(R.id.plotlinear)).getChildAt(0), a.findViewById(R.id.plotimage) }) {
			v.performClick();
			assertEquals("Plot", shadowOf(dialog()).getTitle());
			WebView full = (WebView) ((ViewGroup) dialog().findViewById(R.id.plotFull)).getChildAt(0);
			assertTrue(shadowOf(full).getLastLoadData().data.contains(SYNOPSIS));
			dialog().dismiss();
		}
	}

	@Test
	public void reviewsTabListsCriticAndUserReviewsThatOpenInDialogs() {
		movie_profile a = open("201", "The Lantern Keeper");
		tap(a, R.id.reviewsbtn);
		ViewGroup critics = (ViewGroup) a.findViewById(R.id.critixrvwlinear);
		waitUntil("reviews", () -> critics.getChildCount() > 0);
		List<String> shown = texts(critics);
		assertTrue(shown.contains("The Lantern Keeper: a quiet light that stays") && shown.contains("Author : Oren Falk"));
		// A critic row opens a dialog headed "Critics Review" that repeats the row's title.
		critics.getChildAt(0).performClick();
		assertEquals("Critics Review", text(dialog().getWindow().getDecorView(), R.id.txt_criticis_review_title));
		assertEquals(text(critics.getChildAt(0), R.id.titletxt), text(dialog().getWindow().getDecorView(), R.id.txt_review_title));
		tap(a, R.id.usr_rvw_btn);
		ViewGroup users = (ViewGroup) a.findViewById(R.id.userrvwlinear);
		assertEquals(View.VISIBLE, users.getVisibility());
		View rhea = row(users, "Rhea Tamsin");
		assertEquals(5f, ((RatingBar) rhea.findViewById(R.id.rtbProductRating)).getRating(), 0);
		// A user row opens a dialog repeating its author, text and rating.
		rhea.performClick();
		assertEquals("Rhea Tamsin", text(dialog().getWindow().getDecorView(), R.id.titletxt));
		assertEquals("The last scene at the lamp made the whole cinema go quiet.", text(dialog().getWindow().getDecorView(), R.id.desctxt));
		assertEquals(5f, ((RatingBar) dialog().findViewById(R.id.rtbProductRating)).getRating(), 0);
	}

	/**
	 * Matches the titletxt field exactly; the failure message lists every text in the rows.
	 */
	private static View row(ViewGroup rows, String author) {
		for (int i = 0; i < rows.getChildCount(); i++)
			if (text(rows.getChildAt(i), R.id.titletxt).equals(author))
				return rows.getChildAt(i);
		throw new AssertionError("no review by " + author + " in " + texts(rows));
	}

	@Test
	public void writeReviewSignsInFirstPostsAndShowsTheReviewOnceThenRefusesASecond() {
		movie_profile a = open("203", "Northbound Letters");
		int users = Integer.parseInt(text(a, R.id.total_rating_txt));
		tap(a, R.id.videosbtn);
		tap(a, R.id.writereviewbtn);
		waitUntil("review dialog", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.post_btn) != null);
		assertFalse(commonfns.FenberelID.isEmpty());
		// Posting with no stars is refused with a toast and leaves the dialog open.
		dialog().findViewById(R.id.post_btn).performClick();
		assertEquals("You Must Rate the Movie Before Publishing", toast());
		post(5, "Read it twice on the train home.");
		// After a post the screen reloads, and the hidden write button marks the reload.
		waitUntil("reload", () -> a.findViewById(R.id.writereviewbtn).getVisibility() == View.GONE);
		assertEquals("Thank you, your review is posted", toast());
		// The user count grows by one: 7 users before gives a rating ending "/5 (8)".
		assertTrue(text(a, R.id.ratingtxt).endsWith("/5 (" + (users + 1) + ")"));
		assertNotNull(((Button) a.findViewById(R.id.watched_btn)).getCompoundDrawables()[0]);
		assertEquals(List.of("Romance"), texts(a.findViewById(R.id.genderslinear)));
		// After the reload there is one plot view, two crew rows and two video rows, so the reload
		// must replace rows rather than add to them.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.plotlinear)).getChildCount());
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.crewlinear)).getChildCount());
		tap(a, R.id.videosbtn);
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.videoslinear)).getChildCount());

		tap(a, R.id.reviewsbtn);
		tap(a, R.id.usr_rvw_btn);
		ViewGroup userReviews = (ViewGroup) a.findViewById(R.id.userrvwlinear);
		waitUntil("user reviews", () -> userReviews.getChildCount() > 0);
		View mine = row(userReviews, "Asha Varma");
		assertEquals("Read it twice on the train home.", text(mine, R.id.desctxt));
		assertEquals(5f, ((RatingBar) mine.findViewById(R.id.rtbProductRating)).getRating(), 0);

		// The watched button opens the same rating dialog, and a second post for the same film is
		// refused with a dialog.
		tap(a, R.id.watched_btn);
		post(3, "Once more.");
		waitUntil("refusal", () -> dialog().findViewById(R.id.btn_dialog_ok) != null);
		assertEquals("You have already reviewed this film", text(dialog().getWindow().getDecorView(), R.id.textView1));
	}

	@Test
	public void watchedPostsARatingAndTicksWatched() {
		movie_profile a = open("207", "Ember Road");
		signIn(a);
		tap(a, R.id.watched_btn);
		// A rating with an empty review is accepted. It shows the watched tick and disables the
		// wish list.
		post(4, "");
		waitUntil("reload", () -> a.findViewById(R.id.writereviewbtn).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.watched_btn).getVisibility());
		assertNotNull(((Button) a.findViewById(R.id.watched_btn)).getCompoundDrawables()[0]);
		assertFalse(a.findViewById(R.id.wishlist_btn).isEnabled());
	}

	/**
	 * For a label containing "(", every non-digit is removed and the rest parsed, so "Wish List
	 * (12)" gives 12; a label without "(" counts as 0. Any other digit in the label would join the
	 * number.
	 */
	private static int count(String label) {
		return label.contains("(") ? Integer.parseInt(label.replaceAll("\\D", "")) : 0;
	}

	@Test
	public void wishListSignsInFirstThenAddsAndShowsDoneWithTheNewCount() {
		// Nobody is signed in; the tap must still end in the added toast. Reopening with the
		// intent the screen started shows the count one higher and the button disabled.
		movie_profile a = open("204", "A Clockmaker's Daughter");
		int before = count(text(a, R.id.wishlist_btn));
		tap(a, R.id.wishlist_btn);
		waitUntil("wish list reply", () -> toast() != null && toast().equals("Added to your wish list"));
		movie_profile b = open(started(a));
		assertEquals("Wish List (" + (before + 1) + ")", text(b, R.id.wishlist_btn));
		assertFalse(b.findViewById(R.id.wishlist_btn).isEnabled());
	}

	@Test
	public void waitingListAddsForAComingFilmAndShowsDoneWithTheNewCount() {
		// A coming film hides the reviews button and shows the waiting button instead.
		movie_profile a = open("212", "Brass Orchestra");
		assertEquals(View.GONE, a.findViewById(R.id.reviewsbtn).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.waiting_btn).getVisibility());
		int before = count(text(a, R.id.waiting_btn));
		signIn(a);
		tap(a, R.id.waiting_btn);
		waitUntil("waiting reply", () -> toast() != null && toast().equals("Added to your waiting list"));
		movie_profile b = open(started(a));
		// The waiting label has two spaces before the bracket and one after it.
		assertEquals("Waiting  (" + (before + 1) + ") ", text(b, R.id.waiting_btn));
		assertFalse(b.findViewById(R.id.waiting_btn).isEnabled());
	}

	@Test
	public void slidingMenuOpensASectionAndQuickActionSignsInAndOffersMyProfile() {
		movie_profile a = open("201", "The Lantern Keeper");
		tap(a, R.id.BtnSlide);
		// The menu closes when one of its sections is chosen, and that section's screen is
		// started.
		assertTrue(a.menu.isMenuShowing());
		a.menu.findViewById(R.id.talk_btn_sldng).performClick();
		assertFalse(a.menu.isMenuShowing());
		assertEquals(talkpage.class.getName(), startedClass(started(a)));

		signIn(a);
		assertEquals("https", webservice.WebService.scheme("1501"));
		// Once signed in, the avatar's quick action offers My Profile.
		tap(a, R.id.login);
		quickAction("My Profile");
		assertEquals(user_profile_activity.class.getName(), startedClass(started(a)));
	}

	@Test
	public void signsInAgainAfterSigningOutElsewhere() {
		// The controller is kept so this screen can be paused, stopped and later restarted, as
		// when another activity covers it.
		ActivityController<movie_profile> screen = Robolectric.buildActivity(movie_profile.class,
				new Intent().putExtras(extras("movieid", "201", "moviename", "The Lantern Keeper"))).setup();
		movie_profile a = screen.get();
		waitUntil("the film's details", () -> text(a, R.id.movienametxt).length() > 0);
		signIn(a);
		// A cast cell starts the artist screen, which is then built from that intent. The sign-out
		// happens there while this screen is stopped.
		tap(a, R.id.cstcrewbtn);
		((ViewGroup) a.findViewById(R.id.grid_view_cast)).getChildAt(0).performClick();
		screen.pause().stop();
		artist_profile artist = Robolectric.buildActivity(artist_profile.class, started(a)).setup().get();
		tap(artist, R.id.login);
		quickAction("logout");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("signed out", () -> commonfns.FenberelID.isEmpty());
		// After restarting and resuming, this screen must offer login again and complete a fresh
		// sign-in.
		screen.restart().resume();
		signIn(a);
	}
}
