/*
 * Covers the talk list and talk gallery, the actors directory, the artist and film photo walls,
 * the full-screen viewer and the sliding menus of these screens. Each test starts a screen, waits
 * for its rows or grid cells to appear, clicks one and checks the Intent that started() returns,
 * building the next screen from it when its behaviour matters. Network loss is set with
 * serviceReachable or offline, and appTasksDone is called before reading the toast a failed fetch
 * shows.
 */
package com.fenberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class PhotosTest extends AppTest {

	@Test
	public void talkListLoadsMoreAndOpensATalk() {
		talkpage talks = start(talkpage.class, null);
		ViewGroup rows = (ViewGroup) talks.findViewById(R.id.lnr_review_list_container);
		// The first page holds 25 talks, and load more brings the list to 30 and hides the button.
		waitUntil("first page of talks", () -> rows.getChildCount() == 25);
		assertEquals("TALK", ((TextView) talks.findViewById(R.id.txt_title_bar)).getText().toString());
		View more = talks.findViewById(R.id.btn_review_loadmore);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitUntil("second page of talks", () -> rows.getChildCount() == 30);
		assertEquals(View.GONE, more.getVisibility());

		rows.getChildAt(1).performClick();
		Intent open = started(talks);
		assertEquals(talkpagedetails.class.getName(), open.getComponent().getClassName());
		// Row 1 is talk 402, and the title extra is the row's first text.
		assertEquals("402", open.getStringExtra("talkid"));
		assertEquals(texts(rows.getChildAt(1)).get(0), open.getStringExtra("title"));
	}

	@Test
	public void talkListLoadMoreThatFailsSaysSoAndAsksForTheSamePageAgain() {
		talkpage talks = start(talkpage.class, null);
		ViewGroup rows = (ViewGroup) talks.findViewById(R.id.lnr_review_list_container);
		waitUntil("first page of talks", () -> rows.getChildCount() == 25);
		View more = talks.findViewById(R.id.btn_review_loadmore);
		serviceReachable(false);
		more.performClick();
		appTasksDone();
		assertEquals("No Network ,Try Again", toast());
		assertEquals(View.VISIBLE, more.getVisibility());
		serviceReachable(true);
		more.performClick();
		waitUntil("second page of talks", () -> rows.getChildCount() == 30);
	}

	@Test
	public void talkListSignsInTwice() {
		signInTwice(Robolectric.buildActivity(talkpage.class).setup());
	}

	@Test
	public void talkGalleryOpensAPhotoFullScreenThatSwipesToTheNext() {
		talkpagedetails gallery = start(talkpagedetails.class,
				extras("talkid", "403", "title", "Behind the scenes of Salt and Iron"));
		GridView grid = (GridView) gallery.findViewById(R.id.grid_view_photos);
		// The gallery shows six photos for talk 403.
		waitUntil("the talk's photos", () -> grid.getChildCount() == 6);
		assertEquals("Behind the scenes of Salt and Iron",
				((TextView) gallery.findViewById(R.id.prof_desc)).getText().toString());

		// The third cell is clicked, so the viewer opens at position 2 over all six pictures; file
		// names count from 1, hence photo-3.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		Intent open = started(gallery);
		List<?> pics = (List<?>) open.getSerializableExtra("allpics");
		assertEquals(6, pics.size());
		assertTrue(pics.get(2).toString().endsWith("talk-403-photo-3.png"));
		FullScreenViewActivity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, open).setup().get();
		assertEquals(6, viewer.viewPager.getAdapter().getCount());
		assertEquals(2, viewer.viewPager.getCurrentItem());
		// A left swipe moves the viewer from item 2 to item 3.
		swipeLeft(viewer.viewPager);
		assertEquals(3, viewer.viewPager.getCurrentItem());
	}

	@Test
	public void actorsDirectoryFiltersByNameAndOpensTheArtist() {
		photospage actors = start(photospage.class, extras("whose", "actor"));
		GridView grid = (GridView) actors.findViewById(R.id.grid_view_photos);
		waitUntil("the actors", () -> grid.getChildCount() == 3);
		assertEquals("ACTORS", ((TextView) actors.findViewById(R.id.prof_desc)).getText().toString());
		EditText search = (EditText) actors.findViewById(R.id.inputSearch);
		// The upper-case "QUARR" still matches, so the filter ignores case.
		search.setText("QUARR");
		waitUntil("one match", () -> grid.getChildCount() == 1);
		assertEquals("[Milo Quarrender]", texts(grid).toString());

		grid.getChildAt(0).performClick();
		Intent open = started(actors);
		assertEquals(artist_profile.class.getName(), open.getComponent().getClassName());
		assertEquals("103", open.getStringExtra("artistid"));
		assertEquals("no", open.getStringExtra("isphotos"));
		// Clearing the search brings back all three actors.
		search.setText("");
		waitUntil("all actors again", () -> grid.getChildCount() == 3);
	}

	@Test
	public void actorsDirectoryShowsAChangedListOfTheCachedLength() {
		GridView grid = (GridView) start(photospage.class, extras("whose", "actor")).findViewById(R.id.grid_view_photos);
		waitUntil("the actors", () -> grid.getChildCount() == 3);
		SharedPreferences metrdata = grid.getContext().getSharedPreferences("metrdata", 0);
		// The cached list is altered without changing its length, so the next start must show the
		// service's name, Quarrender, not the cached Quarrendex.
		metrdata.edit().putString("actorxml", metrdata.getString("actorxml", "").replace("Quarrender", "Quarrendex")).commit();
		GridView again = (GridView) start(photospage.class, extras("whose", "actor")).findViewById(R.id.grid_view_photos);
		waitUntil("the changed name", () -> texts(again).contains("Milo Quarrender"));
	}

	@Test
	public void photoWallsSayWhenTheFirstPageFailsAndLoadItOnLoadMore() {
		// The network goes off before both walls start, so both first pages fail and a single "No
		// Network" toast is checked.
		serviceReachable(false);
		Activity[] walls = { start(loadmorephotos.class, extras("id", "101")),
				start(loadmorephotosmovies.class, extras("id", "202")) };
		appTasksDone();
		assertEquals("No Network", toast());
		serviceReachable(true);
		for (Activity wall : walls) {
			View more = wall.findViewById(R.id.button1);
			assertEquals(View.VISIBLE, more.getVisibility());
			more.performClick();
			ViewGroup rows = (ViewGroup) wall.findViewById(R.id.load);
			waitUntil("first page", () -> rows.getChildCount() == 2);
		}
	}

	@Test
	public void artistPhotoWallLoadsTheNextPageAndOpensAnyPhotoLoaded() {
		loadmorephotos wall = start(loadmorephotos.class, extras("id", "101"));
		ViewGroup rows = (ViewGroup) wall.findViewById(R.id.load);
		waitUntil("first page", () -> rows.getChildCount() == 2);
		View more = wall.findViewById(R.id.button1);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second page adds one row, making three, and hides the button.
		waitUntil("second page", () -> rows.getChildCount() == 3);
		assertEquals(View.GONE, more.getVisibility());

		// Row 2, column 1 gives position 9, which fits four photos per row: 0 to 3, 4 to 7, then 8
		// and 9; this wall holds 12 pictures in all.
		cell(wall, 2, 1).performClick();
		Intent open = started(wall);
		assertEquals(FullScreenViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(9, open.getIntExtra("position", -1));
		List<?> pics = (List<?>) open.getSerializableExtra("allpics");
		assertEquals(12, pics.size());
		assertTrue(pics.get(9).toString().endsWith("artist-101-photo-10.png"));
	}

	@Test
	public void moviePhotoWallLoadsTheNextPageAndOpensAnyPhotoLoaded() {
		loadmorephotosmovies wall = start(loadmorephotosmovies.class, extras("id", "202"));
		ViewGroup rows = (ViewGroup) wall.findViewById(R.id.load);
		waitUntil("first page", () -> rows.getChildCount() == 2);
		View more = wall.findViewById(R.id.button1);
		more.performClick();
		waitUntil("second page", () -> rows.getChildCount() == 3);
		assertEquals(View.GONE, more.getVisibility());

		cell(wall, 2, 1).performClick();
		Intent open = started(wall);
		assertEquals(9, open.getIntExtra("position", -1));
		List<?> pics = (List<?>) open.getSerializableExtra("allpics");
		// The film wall holds 10 pictures, and the photo at position 9 is photo-10.
		assertEquals(10, pics.size());
		assertTrue(pics.get(9).toString().endsWith("film-202-photo-10.png"));
	}

	@Test
	@Config(qualifiers = "large")
	public void artistPhotoWallOnALargeScreenOpensTheFifthPhotoOfARow() {
		loadmorephotos wall = start(loadmorephotos.class, extras("id", "104"));
		ViewGroup rows = (ViewGroup) wall.findViewById(R.id.load);
		waitUntil("first page", () -> rows.getChildCount() == 2);
		// With the "large" qualifier, column 4 of row 0 opens position 4, so a row holds at least
		// five photos.
		cell(wall, 0, 4).performClick();
		Intent open = started(wall);
		assertTrue("the fifth photo opens", open != null);
		assertEquals(FullScreenViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(4, open.getIntExtra("position", -1));
	}

	@Test
	public void slidingMenusOfTheTalkAndPhotoScreensOpenTheirEntries() {
		talkpagedetails gallery = start(talkpagedetails.class, extras("talkid", "404", "title", "t"));
		Intent actors = menuEntry(gallery, R.id.actorbtn_sldng);
		assertEquals(photospage.class.getName(), actors.getComponent().getClassName());
		assertEquals("actor", actors.getStringExtra("whose"));
		assertEquals(talkpage.class.getName(), menuEntry(gallery, R.id.talk_btn_sldng).getComponent().getClassName());

		Intent actresses = menuEntry(start(talkpage.class, null), R.id.actressbtn_sldng);
		assertEquals(photospage.class.getName(), actresses.getComponent().getClassName());
		assertEquals("actress", actresses.getStringExtra("whose"));
		assertEquals(ReviewActivity.class.getName(),
				menuEntry(start(photospage.class, extras("whose", "actress")), R.id.reviewbtn_sldng).getComponent().getClassName());
	}

	@Test
	public void talkGalleryMenuBringsTheMainScreenToTheFrontOnTheChosenPage() {
		// MainActivity is started first, because each menu entry brings it to the front and the
		// test reads its static pager.
		start(MainActivity.class, null);
		// Each entry pairs a menu id with the main pager page it must select: videos 1, profile 2,
		// film list 3 and home 0.
		int[][] entries = { { R.id.videosmenu, 1 }, { R.id.profilemenu, 2 }, { R.id.filmlistmenu, 3 }, { R.id.homemenu, 0 } };
		for (int[] entry : entries) {
			talkpagedetails gallery = start(talkpagedetails.class, extras("talkid", "401", "title", "t"));
			Intent back = menuEntry(gallery, entry[0]);
			assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
			// The gallery reuses the existing main screen through the reorder flag and finishes
			// itself.
			assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
			assertTrue(gallery.isFinishing());
			assertEquals(entry[1], MainActivity.pager.getCurrentItem());
		}
	}

	@Test
	public void withoutNetworkTheTalkAndPhotoScreensShowNothingAndSaySo() {
		offline();
		talkpage talks = start(talkpage.class, null);
		// Idling the main looper runs work posted by the offline fetch before the rows are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ViewGroup) talks.findViewById(R.id.lnr_review_list_container)).getChildCount());
		talkpagedetails gallery = start(talkpagedetails.class, extras("talkid", "401", "title", "t"));
		assertEquals("No Network", toast());
		photospage actors = start(photospage.class, extras("whose", "actor"));
		assertEquals("No Network", toast());
		shadowOf(Looper.getMainLooper()).idle();
		// A null adapter shows that neither grid was ever filled.
		assertNull(((GridView) gallery.findViewById(R.id.grid_view_photos)).getAdapter());
		assertNull(((GridView) actors.findViewById(R.id.grid_view_photos)).getAdapter());
	}

	private static Intent menuEntry(Activity screen, int entry) {
		screen.findViewById(R.id.BtnSlide).performClick();
		screen.findViewById(entry).performClick();
		return started(screen);
	}

	private static View cell(Activity wall, int row, int column) {
		ViewGroup cells = (ViewGroup) ((ViewGroup) wall.findViewById(R.id.load)).getChildAt(row);
		// The clickable view is the first child of the cell at that column in the given row of the
		// load container.
		return ((ViewGroup) cells.getChildAt(column)).getChildAt(0);
	}

	/**
	 * Ten drags of a tenth of the width each add up to one page width; negative offsets move to
	 * the next page.
	 */
	private static void swipeLeft(ViewPager pager) {
		pager.beginFakeDrag();
		for (int i = 0; i < 10; i++)
			pager.fakeDragBy(-pager.getWidth() / 10f);
		pager.endFakeDrag();
		// The pager is read only after the fake drag has ended.
		waitUntil("the swipe", () -> !pager.isFakeDragging());
	}
}
