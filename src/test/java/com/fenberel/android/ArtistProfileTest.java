/*
 * Checks the artist profile screen against the replacement service's data set. It covers the
 * details, the biography dialog, filmography and upcoming lists, the photo grid, videos, awards,
 * the fan button signed in and out, and menu and avatar sign-in. Most tests open the screen
 * through open, which returns only once the name field is filled. They then tap views and read the
 * next started intent, the latest dialog or toast, or the visible texts under a container.
 * Different artist ids select different records, and tapped rows are checked by the film or video
 * ids they send.
 */
package com.fenberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ArtistProfileTest extends AppTest {

	/**
	 * isphotos is passed through as "yes" or "no". The non-empty name shows that the details reply
	 * arrived and was bound.
	 */
	private static artist_profile open(String artistId, String isphotos) {
		artist_profile a = start(artist_profile.class, extras("artistid", artistId, "isphotos", isphotos));
		waitUntil("artist details", () -> text(a, R.id.movienametxt).length() > 0);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Finds a container in either a dialog or an activity; any other object is cast to Activity
	 * and fails.
	 */
	private static ViewGroup group(Object in, int id) {
		return (ViewGroup) (in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id));
	}

	/**
	 * Keeps only the digits of the label when it has a parenthesis, so "Become Fan (12)" gives 12;
	 * a plain "Become Fan" gives 0.
	 */
	private static int fans(Activity a) {
		String t = text(a, R.id.bcm_fan_btn);
		return t.contains("(") ? Integer.parseInt(t.replaceAll("\\D", "")) : 0;
	}

	/**
	 * Every film row must open movie_profile with its film id and "loading" as the name extra.
	 */
	private static void assertOpensFilm(Activity from, String filmId) {
		Intent i = started(from);
		assertEquals(movie_profile.class.getName(), i.getComponent().getClassName());
		assertEquals(filmId, i.getStringExtra("movieid"));
		assertEquals("loading", i.getStringExtra("moviename"));
	}

	@Test
	public void showsTheArtistsDetails() {
		artist_profile a = open("101", "no");
		assertEquals("Arlen Vasko", text(a, R.id.movienametxt));
		assertEquals("12 March 1978", text(a, R.id.dob));
		assertEquals("Actor", text(a, R.id.wokngfield));
		assertEquals("Midnight Tram", text(a, R.id.dbtflm));
		assertTrue(text(a, R.id.biographytxt).startsWith("Arlen Vasko grew up in a harbour town"));
		// The count in parentheses is optional, so both "Become Fan" and "Become Fan (7)" match.
		assertTrue(text(a, R.id.bcm_fan_btn).matches("Become Fan( \\(\\d+\\))?"));
		assertTrue(a.findViewById(R.id.bcm_fan_btn).isEnabled());
	}

	@Test
	public void biographyTapShowsTheWholeText() {
		artist_profile a = open("104", "no");
		a.findViewById(R.id.biographytxt).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Biography", shadowOf(d).getTitle());
		WebView wv = (WebView) group(d, R.id.plotFull).getChildAt(0);
		// The full biography is shown in a WebView inside plotFull, so the check reads the data
		// last loaded into it.
		assertTrue(shadowOf(wv).getLastLoadData().data.contains("learned clock repair for her role in A Clockmaker's Daughter."));
	}

	@Test
	public void moviesTabListsFilmographyByYearAndUpcomingFilms() {
		artist_profile a = open("104", "no");
		a.findViewById(R.id.moviesbtn).performClick();
		ViewGroup years = group(a, R.id.filmographylinear);
		// texts flattens each year row into its year and film count: "2014", "2" is the row whose
		// dialog then lists two films.
		assertEquals(Arrays.asList("2014", "2", "2013", "1", "2012", "1"), texts(years));
		years.getChildAt(0).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Films", shadowOf(d).getTitle());
		ViewGroup films = group(d, R.id.filmlistlinear);
		assertEquals(Arrays.asList("A Clockmaker's Daughter", "The Lantern Keeper"), texts(films));
		films.getChildAt(0).performClick();
		assertOpensFilm(a, "204");

		a.findViewById(R.id.upcmngmvsbtn).performClick();
		ViewGroup upcoming = group(a, R.id.upmnglinear);
		assertEquals(Arrays.asList("The Hollow Crown of Vell", "Brass Orchestra"), texts(upcoming));
		upcoming.getChildAt(1).performClick();
		assertOpensFilm(a, "212");
	}

	@Test
	public void photosOpenFullScreenAndLoadMoreOpensTheNextPages() {
		artist_profile a = open("101", "yes");
		Button more = (Button) a.findViewById(R.id.loadMore);
		// The load-more button appears only after the gallery reply is bound, so its visibility is
		// the signal that the grid holds the first eight photos.
		waitUntil("load more", () -> more.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.photos).getVisibility());
		GridView grid = (GridView) a.findViewById(R.id.grid_view_photos);
		assertEquals(8, grid.getAdapter().getCount());
		// Clicks grid position 2 with id 2; the full-screen intent must carry that position and
		// all eight photo URLs.
		grid.performItemClick(null, 2, 2);
		Intent full = started(a);
		assertEquals(FullScreenViewActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(2, full.getIntExtra("position", -1));
		assertEquals(8, ((List<?>) full.getSerializableExtra("allpics")).size());

		more.performClick();
		Intent next = started(a);
		assertEquals(loadmorephotos.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("id"));
	}

	@Test
	public void photosThatCannotBeCountedSayNoNetwork() {
		// hold blocks the serial AsyncTask executor, so the details task queued by start waits
		// until this latch is released.
		CountDownLatch details = hold();
		artist_profile a = start(artist_profile.class, extras("artistid", "101", "isphotos", "no"));
		details.countDown();
		// The second hold is queued behind the details task, so whatever the screen queues next
		// waits while the service is made unreachable.
		CountDownLatch gallery = hold();
		waitUntil("artist details", () -> text(a, R.id.movienametxt).length() > 0);
		serviceReachable(false);
		// Releasing the gallery request only after the service is cut makes it fail, and draining
		// the tasks lets its toast show.
		gallery.countDown();
		appTasksDone();
		assertEquals("No Network", toast());
	}

	@Test
	public void videoRowPlaysItsClip() {
		artist_profile a = open("101", "no");
		a.findViewById(R.id.videosbtn).performClick();
		ViewGroup rows = group(a, R.id.videoslinear);
		assertEquals(View.VISIBLE, rows.getVisibility());
		assertEquals("The Lantern Keeper: Official trailer", texts(rows.getChildAt(0)).get(0));
		rows.getChildAt(0).performClick();
		Intent play = started(a);
		assertEquals(video_player.class.getName(), play.getComponent().getClassName());
		// The clip id and title come from the first video record and travel as the player's
		// extras.
		assertEquals("Lk3vT9qPz0A", play.getStringExtra("video"));
		assertEquals("The Lantern Keeper: Official trailer", play.getStringExtra("title"));
	}

	@Test
	public void awardsByYearOpenTheirCategoriesAndFilms() {
		artist_profile a = open("101", "no");
		a.findViewById(R.id.awardsbtn).performClick();
		ViewGroup years = group(a, R.id.awardslinear);
		// Awards load after the tab tap, so the test waits for all three year rows.
		waitUntil("award years", () -> years.getChildCount() == 3);
		assertEquals(Arrays.asList("2014", "2", "2013", "1", "2012", "1"), texts(years));
		years.getChildAt(0).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Awards", shadowOf(d).getTitle());
		ViewGroup rows = group(d, R.id.filmlistlinear);
		waitUntil("award categories", () -> rows.getChildCount() == 2);
		assertEquals(Arrays.asList("Best Actor", "Silver Gull Film Awards, for the ferryman in The Lantern Keeper."),
				texts(rows.getChildAt(0)));
		assertEquals("Critics' Choice Performance", texts(rows.getChildAt(1)).get(0));
		// Tapping a category row's imageView2 fills the films list inside that row.
		rows.getChildAt(0).findViewById(R.id.imageView2).performClick();
		ViewGroup films = (ViewGroup) rows.getChildAt(0).findViewById(R.id.films);
		assertEquals(Arrays.asList("The Lantern Keeper"), texts(films));
		films.getChildAt(0).performClick();
		assertOpensFilm(a, "201");
	}

	@Test
	public void becomingAFanSignedInReloadsThePageOnceDone() {
		// Writes both the preferences and the statics, so the fan request goes out as user 9003.
		signedInAs("9003", "100003");
		artist_profile a = open("103", "no");
		ViewGroup years = group(a, R.id.filmographylinear), upcoming = group(a, R.id.upmnglinear), videos = group(a, R.id.videoslinear);
		a.findViewById(R.id.videosbtn).performClick();
		// Row counts are taken before the fan tap; equal counts after the reload show the lists
		// were rebuilt, not appended to.
		int before = fans(a), yearRows = years.getChildCount(), upcomingRows = upcoming.getChildCount(), videoRows = videos.getChildCount();
		assertTrue(yearRows > 0 && upcomingRows > 0 && videoRows > 0);
		Button fan = (Button) a.findViewById(R.id.bcm_fan_btn);
		fan.performClick();
		// A disabled fan button marks the reload as finished, so the toast and the count of before
		// plus one can be checked.
		waitUntil("page reloaded", () -> !fan.isEnabled());
		assertEquals("You are now a fan of Milo Quarrender", toast());
		assertEquals(before + 1, fans(a));
		a.findViewById(R.id.videosbtn).performClick();
		assertEquals(yearRows, years.getChildCount());
		assertEquals(upcomingRows, upcoming.getChildCount());
		assertEquals(videoRows, videos.getChildCount());
	}

	@Test
	public void becomingAFanSignedOutSignsInFirst() {
		artist_profile a = open("105", "no");
		int before = fans(a);
		Button fan = (Button) a.findViewById(R.id.bcm_fan_btn);
		fan.performClick();
		waitUntil("signed in and fan", () -> !fan.isEnabled());
		assertFalse(commonfns.FenberelID.isEmpty());
		assertEquals("You are now a fan of Lisette Marrow", toast());
		assertEquals(before + 1, fans(a));
	}

	@Test
	public void menuOpensASectionAndTheAvatarSignsInAgainAfterASignOutElsewhere() {
		// A controller is kept so the screen can later be paused and resumed.
		ActivityController<artist_profile> c = Robolectric.buildActivity(artist_profile.class,
				new Intent().putExtras(extras("artistid", "104", "isphotos", "no"))).setup();
		artist_profile a = c.get();
		a.findViewById(R.id.BtnSlide).performClick();
		a.findViewById(R.id.reviewbtn_sldng).performClick();
		assertEquals(ReviewActivity.class.getName(), started(a).getComponent().getClassName());

		// Each round signs in from the avatar and expects a "please wait" toast and request 1501
		// made over https. It then opens My Profile from the same popup, and finally signs out
		// behind the screen's back and resumes it, so the second round starts signed out on the
		// same screen.
		for (int round = 0; round < 2; round++) {
			a.findViewById(R.id.login).performClick();
			quickAction("login");
			assertEquals("please wait", toast());
			waitUntil("signed in", () -> !commonfns.FenberelID.isEmpty());
			assertEquals("https", webservice.WebService.scheme("1501"));
			a.findViewById(R.id.login).performClick();
			quickAction("My Profile");
			assertEquals(user_profile_activity.class.getName(), started(a).getComponent().getClassName());
			a.getSharedPreferences("fenberel", 0).edit().putString("FenberelID", "").commit();
			commonfns.FenberelID = "";
			c.pause().resume();
		}
	}
}
