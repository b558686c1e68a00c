/*
 * Robolectric tests of the profile and film-list pager pages and their detail screens. Several
 * tests seed the "metrdata" preferences with XML for a cached list. They start a screen, wait
 * until a ListView has an exact number of children, then compare each row's texts and the intent a
 * row tap starts. Offline and unreachable-service cases check that the cached rows stay and that
 * "No Network" is toasted where expected. The pager and detail screens also write the static
 * MainActivity.pager and commonfns.currentitem, which the tests read directly.
 */
package com.fenberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ListsTest extends AppTest {

	/**
	 * Opens the page through the sliding menu, then returns the view of the first fragment of that
	 * type the support fragment manager holds. It throws AssertionError when no fragment of that
	 * type exists.
	 */
	private static View page(MainActivity main, int entry, Class<? extends Fragment> type) {
		main.findViewById(R.id.BtnSlide).performClick();
		main.findViewById(entry).performClick();
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return f.getView();
		throw new AssertionError("no page " + type);
	}

	/** The texts of each row the list shows. */
	private static List<List<String>> rows(ListView list) {
		// Only children currently laid out are read, so rows scrolled out of view are not
		// included.
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = 0; i < list.getChildCount(); i++)
			out.add(texts(list.getChildAt(i)));
		return out;
	}

	/**
	 * Needs exactly rows children, not at least that many, so a list that shows more rows never
	 * satisfies the wait.
	 */
	private static ListView shown(View screen, int id, int rows) {
		ListView list = (ListView) screen.findViewById(id);
		waitUntil(rows + " rows", () -> list.getChildCount() == rows);
		return list;
	}

	/**
	 * Position and id are both passed as i; the returned intent is whatever the tap started from
	 * that activity.
	 */
	private static Intent tapRow(Activity from, ListView list, int i) {
		list.performItemClick(list.getChildAt(i), i, i);
		return started(from);
	}

	@Test
	public void profilePageShowsTheCachedThenTheFreshCategoriesAndOpensOne() {
		// The cache is written before the page is opened, so the fragment finds it when it first
		// builds.
		MainActivity main = start(MainActivity.class, null);
		main.getSharedPreferences("metrdata", 0).edit()
				.putString("proflists", "<r><Profile_Category><Category_Name>Actors</Category_Name></Profile_Category></r>")
				.commit();
		View page = page(main, R.id.profilemenu, profile_page_frag.class);
		assertEquals(2, MainActivity.pager.getCurrentItem());
		// The cached XML holds one category, so one row shows at once. The fresh reply then
		// replaces it with five rows.
		assertEquals(1, ((ListView) page.findViewById(R.id.ListView01)).getAdapter().getCount());
		ListView list = shown(page, R.id.ListView01, 5);
		assertTrue(list.getAdapter() instanceof prof_listAdapter);
		assertEquals(List.of(List.of("Actors"), List.of("Actresses"), List.of("Directors"), List.of("Music Directors"),
				List.of("Newcomers")), rows(list));
		// Row 1 passes its category name as selectedcat.
		Intent in = tapRow(main, list, 1);
		assertEquals(profile_list_details.class.getName(), in.getComponent().getClassName());
		assertEquals("Actresses", in.getStringExtra("selectedcat"));
	}

	@Test
	public void artistsOfACategoryShowWithLetterHeadersFilterAndOpenAProfile() {
		profile_list_details screen = start(profile_list_details.class, extras("selectedcat", "Actresses"));
		// The heading is the category upper-cased, so "Actresses" becomes "ACTRESSES".
		assertEquals("ACTRESSES", ((TextView) screen.findViewById(R.id.prof_desc)).getText().toString());
		// Each artist row carries its initial as a header and then the name.
		ListView list = shown(screen.findViewById(android.R.id.content), R.id.myListView, 3);
		assertEquals(List.of(List.of("I", "Ines Calloway"), List.of("L", "Lisette Marrow"), List.of("S", "Sabine Ortolan")),
				rows(list));
		((EditText) screen.findViewById(R.id.inputSearch)).setText("mar");
		// Typing "mar" must leave one row, so the filter matches regardless of case.
		list = shown(screen.findViewById(android.R.id.content), R.id.myListView, 1);
		assertEquals(List.of(List.of("L", "Lisette Marrow")), rows(list));
		list.getChildAt(0).performClick();
		Intent in = started(screen);
		assertEquals(artist_profile.class.getName(), in.getComponent().getClassName());
		assertEquals("105", in.getStringExtra("artistid"));
		assertEquals("no", in.getStringExtra("isphotos"));
	}

	@Test
	public void theFirstArtistShowsItsLetterHeaderAgainOnARecycledRow() {
		RuntimeEnvironment.getApplication().getSharedPreferences("metrdata", 0).edit().putString("Actors",
				"<r><Artist><A_Nm>Arlen Vasko</A_Nm><A_Id>101</A_Id></Artist><Artist><A_Nm>Ayla Brook</A_Nm><A_Id>111</A_Id></Artist></r>")
				.commit();
		offline();
		profile_list_details screen = start(profile_list_details.class, extras("selectedcat", "Actors"));
		ListView list = shown(screen.findViewById(android.R.id.content), R.id.myListView, 2);
		ListAdapter rows = list.getAdapter();
		View recycled = rows.getView(1, null, list);
		assertEquals(List.of("Ayla Brook"), texts(recycled));
		assertEquals(List.of("A", "Arlen Vasko"), texts(rows.getView(0, recycled, list)));
	}

	@Test
	public void offlineTheArtistsScreenShowsTheCachedListAndSaysNoNetwork() {
		// The online start fills the cache with two rows. The offline start must toast "No
		// Network" and show those same two rows.
		profile_list_details online = start(profile_list_details.class, extras("selectedcat", "Directors"));
		List<List<String>> directors = rows(shown(online.findViewById(android.R.id.content), R.id.myListView, 2));
		offline();
		profile_list_details screen = start(profile_list_details.class, extras("selectedcat", "Directors"));
		assertEquals("No Network", toast());
		ListView list = shown(screen.findViewById(android.R.id.content), R.id.myListView, 2);
		waitUntil("idle", () -> true);
		assertEquals(directors, rows(list));
	}

	@Test
	public void anArtistsFetchThatFailsKeepsTheCachedList() {
		profile_list_details online = start(profile_list_details.class, extras("selectedcat", "Directors"));
		List<List<String>> directors = rows(shown(online.findViewById(android.R.id.content), R.id.myListView, 2));
		serviceReachable(false);
		profile_list_details screen = start(profile_list_details.class, extras("selectedcat", "Directors"));
		waitUntil("the failed fetch", () -> screen.getproflistsobj.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(directors, rows(shown(screen.findViewById(android.R.id.content), R.id.myListView, 2)));
	}

	@Test
	public void filmListPageShowsTheYearsAndOpensOne() {
		MainActivity main = start(MainActivity.class, null);
		View page = page(main, R.id.filmlistmenu, filmlist_page_frag.class);
		// The film list page is pager item 3, and its rows are years, newest first.
		assertEquals(3, MainActivity.pager.getCurrentItem());
		ListView list = shown(page, R.id.ListView01, 4);
		assertTrue(list.getAdapter() instanceof film_listAdapter);
		assertEquals(List.of(List.of("2015"), List.of("2014"), List.of("2013"), List.of("2012")), rows(list));
		Intent in = tapRow(main, list, 2);
		assertEquals(film_list_details.class.getName(), in.getComponent().getClassName());
		assertEquals("2013", in.getStringExtra("selectedcat"));
	}

	@Test
	public void filmsOfAYearOrAListShowWithTheirHeadingAndOpenAFilm() {
		film_list_details year = start(film_list_details.class, extras("selectedcat", "2014"));
		assertEquals("2014", ((TextView) year.findViewById(R.id.filmyear)).getText().toString());
		ListView list = shown(year.findViewById(android.R.id.content), R.id.myListView, 4);
		assertEquals(List.of(List.of("A", "A Clockmaker's Daughter"), List.of("N", "Northbound Letters"),
				List.of("S", "Salt and Iron"), List.of("T", "The Lantern Keeper")), rows(list));
		Intent in = tapRow(year, list, 3);
		assertEquals(movie_profile.class.getName(), in.getComponent().getClassName());
		assertEquals("201", in.getStringExtra("movieid"));
		assertEquals("loading", in.getStringExtra("moviename"));

		// For "comingsoon" the heading is "Coming Soon" and the rows carry no letter header.
		film_list_details soon = start(film_list_details.class, extras("selectedcat", "comingsoon"));
		assertEquals("Coming Soon", ((TextView) soon.findViewById(R.id.filmyear)).getText().toString());
		list = shown(soon.findViewById(android.R.id.content), R.id.myListView, 3);
		assertEquals(List.of(List.of("Brass Orchestra"), List.of("Ninth Lighthouse"), List.of("The Hollow Crown of Vell")),
				rows(list));
		assertEquals("211", tapRow(soon, list, 1).getStringExtra("movieid"));
	}

	@Test
	public void aFilmListThatFailsToComeKeepsTheCachedFilmsAndSaysNoNetwork() {
		// The cached 2013 list holds one film; after the failed fetch finishes, that one row shows
		// and "No Network" is toasted.
		RuntimeEnvironment.getApplication().getSharedPreferences("metrdata", 0).edit()
				.putString("2013", "<r><Movie><Movie_Id>205</Movie_Id><Movie_Name>Paper Harbour</Movie_Name></Movie></r>").commit();
		serviceReachable(false);
		film_list_details screen = start(film_list_details.class, extras("selectedcat", "2013"));
		waitUntil("the failed fetch", () -> screen.getfilmlistsobj.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(List.of(List.of("P", "Paper Harbour")), rows(shown(screen.findViewById(android.R.id.content), R.id.myListView, 1)));
		assertEquals("No Network", toast());
	}

	@Test
	public void leavingTheFilmListPageWhileItLoadsTakesItsDialogDown() {
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy(); // its page never loaded
		// The first activity above is built and destroyed before hold(), so only the second one's
		// page load is held.
		CountDownLatch hold = hold();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		page(main.get(), R.id.filmlistmenu, filmlist_page_frag.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The activity is destroyed before the latch is released, so the held load completes after
		// its screen is gone. getflmlistsobj is static, so its status is read from the class.
		main.pause().stop().destroy();
		hold.countDown();
		waitUntil("the cancelled load", () -> filmlist_page_frag.getflmlistsobj.getStatus() == AsyncTask.Status.FINISHED);
		// The loading dialog must be down once that load has finished.
		assertFalse(loading.isShowing());
	}

	@Test
	public void pageButtonsMoveThePager() {
		MainActivity main = start(MainActivity.class, null);
		View profiles = page(main, R.id.profilemenu, profile_page_frag.class);
		View films = page(main, R.id.filmlistmenu, filmlist_page_frag.class);
		int[][] taps = { { R.id.Videosbtn, 1 }, { R.id.filmlistbtn, 3 }, { R.id.homebtn, 0 } };
		for (int[] t : taps) {
			profiles.findViewById(t[0]).performClick();
			assertEquals(t[1], MainActivity.pager.getCurrentItem());
			assertEquals(t[1], commonfns.currentitem);
		}
		int[][] filmTaps = { { R.id.Videosbtn, 1 }, { R.id.profilebtn, 2 }, { R.id.homebtn, 0 } };
		for (int[] t : filmTaps) {
			films.findViewById(t[0]).performClick();
			assertEquals(t[1], MainActivity.pager.getCurrentItem());
			assertEquals(t[1], commonfns.currentitem);
		}
	}

	@Test
	public void theDetailScreensMenusLeadBackToAPageOrOnToAScreen() {
		// Robolectric only records started intents, so the MainActivity.pager read below belongs
		// to this first activity.
		start(MainActivity.class, null);
		profile_list_details artists = start(profile_list_details.class, extras("selectedcat", "Actors"));
		artists.findViewById(R.id.BtnSlide).performClick();
		artists.findViewById(R.id.filmlistmenu).performClick();
		// A pager entry on a detail screen starts MainActivity, moves the pager to that entry's
		// item and finishes the detail screen.
		assertEquals(MainActivity.class.getName(), started(artists).getComponent().getClassName());
		assertEquals(3, MainActivity.pager.getCurrentItem());
		assertTrue(artists.isFinishing());

		film_list_details films = start(film_list_details.class, extras("selectedcat", "newdvd"));
		films.findViewById(R.id.BtnSlide).performClick();
		films.findViewById(R.id.reviewbtn_sldng).performClick();
		// A screen entry such as reviews starts that screen directly instead of going through
		// MainActivity.
		assertEquals(ReviewActivity.class.getName(), started(films).getComponent().getClassName());
		films.findViewById(R.id.BtnSlide).performClick();
		films.findViewById(R.id.videosmenu).performClick();
		assertEquals(MainActivity.class.getName(), started(films).getComponent().getClassName());
		assertEquals(1, MainActivity.pager.getCurrentItem());
		assertTrue(films.isFinishing());
	}
}
