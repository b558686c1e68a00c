/*
 * Tests the main screen's videos page, which the sliding menu shows at pager item 1. The fresh and
 * trailer lists must load once and be cached in the "metrdata" preferences. Each tab must show
 * only its own scroll list. A failed or offline load must toast "No Network", and taps must start
 * video_player with the video id and title. The player's view is checked too, and the page buttons
 * must move the pager. loaded waits for both first lists, tap checks that the started activity is
 * the player, and distinctRows exposes rows added twice.
 */
package com.fenberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class VideosTest extends AppTest {

	private static void menu(MainActivity main, int entry) {
		// BtnSlide opens the sliding menu, and then the given entry is tapped.
		main.findViewById(R.id.BtnSlide).performClick();
		main.findViewById(entry).performClick();
	}

	/** Moves the main screen to the videos page through the sliding menu; returns the page's view. */
	private static View videosPage(MainActivity main) {
		menu(main, R.id.videosmenu);
		assertEquals(1, MainActivity.pager.getCurrentItem());
		// The page view comes from whichever loaded fragment is a videospage; if none is found the
		// test fails.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof videospage)
				return f.getView();
		throw new AssertionError("no videos page");
	}

	private static ViewGroup list(View page, int id) {
		return (ViewGroup) page.findViewById(id);
	}

	private static View loaded(MainActivity main) {
		View page = videosPage(main);
		waitUntil("fresh videos and trailers", () -> list(page, R.id.freshlinear).getChildCount() > 0
				&& list(page, R.id.trailerlinear).getChildCount() > 0);
		return page;
	}

	private static Intent tap(MainActivity main, View v) {
		v.performClick();
		Intent in = started(main);
		assertEquals(video_player.class.getName(), in.getComponent().getClassName());
		return in;
	}

	private static int distinctRows(ViewGroup rows) {
		// Rows with equal texts collapse in the set, so a result below the child count means a
		// list was appended twice; for example, 8 children that were 4 rows loaded twice give 4.
		HashSet<List<String>> seen = new HashSet<List<String>>();
		for (int i = 0; i < rows.getChildCount(); i++)
			seen.add(texts(rows.getChildAt(i)));
		return seen.size();
	}

	@Test
	public void openingThePageLoadsTheFreshVideosAndTrailersOnce() {
		MainActivity main = start(MainActivity.class, null);
		View page = loaded(main);
		ViewGroup fresh = list(page, R.id.freshlinear), trailers = list(page, R.id.trailerlinear);
		int freshRows = fresh.getChildCount(), trailerRows = trailers.getChildCount();
		assertEquals(trailerRows, distinctRows(trailers));
		assertEquals(List.of("Official trailer", "Film: ", "The Lantern Keeper", "From The Lantern Keeper"),
				texts(trailers.getChildAt(0)));

		// Leaving for the home page and coming back must not load or append again.
		menu(main, R.id.homemenu);
		videosPage(main);
		// A condition that is always true is used only for its wait, so any second load would have
		// had its chance before the counts are taken.
		waitUntil("idle", () -> true);
		assertEquals(freshRows, fresh.getChildCount());
		assertEquals(trailerRows, trailers.getChildCount());
	}

	@Test
	public void aSecondStartShowsTheCachedListsThenOnlyTheFreshOnes() {
		MainActivity first = start(MainActivity.class, null);
		View page = loaded(first);
		int freshRows = list(page, R.id.freshlinear).getChildCount();
		int trailerRows = list(page, R.id.trailerlinear).getChildCount();
		SharedPreferences metrdata = page.getContext().getSharedPreferences("metrdata", 0);
		// Each non-greedy pattern removes only the first entry from the cached text, so the cache
		// holds one fresh video and one trailer fewer than the service.
		metrdata.edit()
				.putString("freshvideo", metrdata.getString("freshvideo", "").replaceFirst("<Fresh_Video>.*?</Fresh_Video>", ""))
				.putString("trailerndpromo", metrdata.getString("trailerndpromo", "")
						.replaceFirst("<TrailersPromos_Video>.*?</TrailersPromos_Video>", ""))
				.commit();
		menu(first, R.id.homemenu);

		View again = videosPage(start(MainActivity.class, null));
		ViewGroup trailers = list(again, R.id.trailerlinear);
		// The second start shows the shorter cached list first; once the service's list arrives
		// the count must equal the original, not cached plus fresh. For example, 10 trailers
		// cached as 9 must end at 10, not 19.
		waitUntil("fresh trailers", () -> trailers.getChildCount() >= trailerRows);
		assertEquals(trailerRows, trailers.getChildCount());
		assertEquals(freshRows, list(again, R.id.freshlinear).getChildCount());
	}

	@Test
	public void eachTabShowsItsListOnceAndHidesAFilmLabelOfZero() {
		MainActivity main = start(MainActivity.class, null);
		View page = loaded(main);
		// Each entry holds a tab's button, its scroll container and its row list.
		int[][] tabs = { { R.id.Songsbtn, R.id.videosongsScroll, R.id.videosongslinear },
				{ R.id.video_news_btn, R.id.video_newsScroll, R.id.video_newslinear },
				{ R.id.most_viewed_btn, R.id.mostviewedScroll, R.id.mostviewedlinear },
				{ R.id.interviewsbtn, R.id.interviewsScroll, R.id.interviewslinear },
				{ R.id.Trailersbtn, R.id.trailerScroll, R.id.trailerlinear } };
		for (int[] tab : tabs) {
			page.findViewById(tab[0]).performClick();
			ViewGroup rows = list(page, tab[2]);
			waitUntil("rows of tab " + tab[0], () -> rows.getChildCount() > 0);
			int count = rows.getChildCount();
			// A second tap on the same tab must neither reload nor add rows.
			page.findViewById(tab[0]).performClick();
			waitUntil("idle", () -> true);
			assertEquals(count, rows.getChildCount());
			assertEquals(count, distinctRows(rows));
			// Arrays are compared by reference, so exactly the tapped tab's scroll list may be
			// visible.
			for (int[] other : tabs)
				assertEquals(other == tab, page.findViewById(other[1]).getVisibility() == View.VISIBLE);
		}
		assertTrue(texts(list(page, R.id.video_newslinear)).containsAll(List.of("Ninth Lighthouse: shooting wraps",
				"Film: ", "Ninth Lighthouse", "Film week in two minutes")));
		// Row 1 of the video news has no "Film: " label, only its title twice, so a film label of
		// zero is hidden.
		assertEquals(List.of("Film week in two minutes", "Film week in two minutes"),
				texts(list(page, R.id.video_newslinear).getChildAt(1)));
	}

	@Test
	public void signingOutOnTheVideosPageRestartsTheScreenOnItAndItLoadsWhenShownAgain() {
		signedInAs("9001", "100001");
		MainActivity main = start(MainActivity.class, null);
		loaded(main);
		main.findViewById(R.id.login).performClick();
		quickAction("Logout");
		// Logout on the videos page starts the main screen again, and that screen must reopen at
		// pager item 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainActivity again = Robolectric.buildActivity(MainActivity.class, started(main)).setup().get();
		assertEquals(1, MainActivity.pager.getCurrentItem());
		menu(again, R.id.homemenu);
		// Going home and back to videos loads the lists on the new screen.
		loaded(again);
	}

	@Test
	public void aListLoadsOnceForTwoQuickTapsAndAgainAfterAFailedLoad() {
		View page = loaded(start(MainActivity.class, null));
		View songsTab = page.findViewById(R.id.Songsbtn);
		ViewGroup songs = list(page, R.id.videosongslinear);
		serviceReachable(false);
		songsTab.performClick();
		appTasksDone();
		// The failed load toasts "No Network" and adds no rows.
		assertEquals("No Network", toast());
		assertEquals(0, songs.getChildCount());
		serviceReachable(true);
		songsTab.performClick();
		// Two quick taps must load the list only once, so no row appears twice.
		songsTab.performClick();
		appTasksDone();
		assertTrue(songs.getChildCount() > 0);
		assertEquals(distinctRows(songs), songs.getChildCount());
	}

	@Test
	public void leavingWhileTheVideosPageReadsItsCacheEndsQuietly() throws InterruptedException {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		appTasksDone();
		videosPage(screen.get());
		CountDownLatch read = new CountDownLatch(1);
		// The serial executor runs its tasks in order, so once this queued countDown has run, work
		// queued before it has run too.
		AsyncTask.SERIAL_EXECUTOR.execute(read::countDown);
		read.await();
		// Destroying the screen with the page's work done and then draining the app's tasks must
		// end without an exception.
		screen.pause().stop().destroy();
		appTasksDone();
	}

	@Test
	public void tabsSayNoNetworkOffline() throws InterruptedException {
		MainActivity main = start(MainActivity.class, null);
		appTasksDone();
		offline();
		int before = ShadowToast.shownToastCount();
		View page = videosPage(main);
		// Offline, the dedicated video read from the cache already raises one toast.
		waitUntil("the dedicated video from cache", () -> ShadowToast.shownToastCount() > before);
		assertEquals("No Network", toast());
		for (int tab : new int[] { R.id.Songsbtn, R.id.video_news_btn, R.id.most_viewed_btn, R.id.interviewsbtn,
				R.id.Trailersbtn }) {
			int toasts = ShadowToast.shownToastCount();
			page.findViewById(tab).performClick();
			// Each tab tap offline shows exactly one toast at once, and no rows load.
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("No Network", toast());
		}
		waitUntil("idle", () -> true);
		assertEquals(0, list(page, R.id.videosongslinear).getChildCount());
		assertEquals(0, list(page, R.id.trailerlinear).getChildCount());
	}

	@Test
	public void aTapOnTheDedicatedVideoOrAnyRowOpensThePlayerWithItsVideoAndTitle() {
		MainActivity main = start(MainActivity.class, null);
		View page = loaded(main);
		Intent dedicated = tap(main, page.findViewById(R.id.dedicatedimg));
		assertEquals("b7QmW2xRt5E", dedicated.getStringExtra("video"));
		assertEquals("The Lantern Keeper", dedicated.getStringExtra("title"));
		Intent fresh = tap(main, list(page, R.id.freshlinear).getChildAt(0));
		assertEquals("Lk3vT9qPz0A", fresh.getStringExtra("video"));
		assertEquals("Official trailer", fresh.getStringExtra("title"));
		// Trailer rows pass a title made of the label and the film name, while the fresh row
		// passes the plain title.
		Intent trailer = tap(main, list(page, R.id.trailerlinear).getChildAt(2));
		assertEquals("Qx2Jd7Nk4wP", trailer.getStringExtra("video"));
		assertEquals("Official trailer :- Northbound Letters", trailer.getStringExtra("title"));

		page.findViewById(R.id.interviewsbtn).performClick();
		ViewGroup interviews = list(page, R.id.interviewslinear);
		waitUntil("interviews", () -> interviews.getChildCount() > 0);
		Intent interview = tap(main, interviews.getChildAt(0));
		assertEquals("c9RfV3sLq6M", interview.getStringExtra("video"));
		assertEquals("Teodor Brannick on the dive scenes", interview.getStringExtra("title"));
	}

	@Test
	public void thePlayerShowsTheTitleAndTheBannerAndLoadsTheVideo() {
		video_player player = start(video_player.class,
				extras("video", "Lk3vT9qPz0A", "title", "Official trailer :- The Lantern Keeper"));
		// The player's texts are its title and a line naming the video id.
		assertEquals(List.of("Official trailer :- The Lantern Keeper", "YouTube video Lk3vT9qPz0A"),
				texts(player.findViewById(android.R.id.content)));
		ViewGroup ad = (ViewGroup) player.findViewById(R.id.adLay);
		// The banner is the first child of adLay.
		assertTrue(ad.getChildAt(0) instanceof AdView);
	}

	@Test
	public void pageButtonsMoveThePager() {
		MainActivity main = start(MainActivity.class, null);
		View page = videosPage(main);
		// Each pair is a page button and the pager item it must reach, which commonfns.currentitem
		// must match as well.
		int[][] buttons = { { R.id.profilebtn, 2 }, { R.id.filmlistbtn, 3 }, { R.id.homebtn, 0 } };
		for (int[] b : buttons) {
			page.findViewById(b[0]).performClick();
			assertEquals(b[1], MainActivity.pager.getCurrentItem());
			assertEquals(b[1], commonfns.currentitem);
			// After each jump away, the videos page is shown again so the next button can be
			// tapped; home is last and needs no return.
			if (b[1] != 0)
				videosPage(main);
		}
	}
}
