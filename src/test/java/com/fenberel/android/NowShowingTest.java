/*
 * Covers the now-showing section: the film list with its search, the drill-down from a film or
 * from the places tab through districts and places to theatres, show-time expansion, the sliding
 * menu and the login quick action. Most steps go through follow, which taps a row by its text,
 * checks the target class of the recorded Intent and builds that screen from it, so one test walks
 * screen to screen. Caching in the metrdata preferences is tested by starting a screen a second
 * time, or by seeding it with cachedInOtherOrder, and then waiting on that screen's AsyncTask
 * field to reach FINISHED.
 */
package com.fenberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NowShowingTest extends AppTest {

	@Test
	public void moviesTabShowsFilmsInTheatresFromServiceThenFromCacheAndSearchFilters() {
		ListView movies = (ListView) start(now_showing.class, null).findViewById(R.id.listView1);
		waitUntil("films in theatres", () -> texts(movies).size() == 4);
		assertEquals(Arrays.asList("The Lantern Keeper", "Salt and Iron", "Northbound Letters", "A Clockmaker's Daughter"), texts(movies));

		// The second start runs offline, so its four films must come from the cache the first
		// start left.
		offline();
		now_showing again = start(now_showing.class, null);
		ListView cached = (ListView) again.findViewById(R.id.listView1);
		waitUntil("cached films", () -> again.get_moviesobj.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(4, texts(cached).size());
		((EditText) again.findViewById(R.id.inputSearch)).setText("LETTERS");
		waitUntil("filtered", () -> texts(cached).equals(Arrays.asList("Northbound Letters")));
		tap(cached, "Northbound Letters");
		Intent district = started(again);
		assertEquals(now_showing_district.class.getName(), district.getComponent().getClassName());
		// The Intent carries the tapped film's own id, 203, together with its name.
		assertEquals("203", district.getStringExtra("Movie_Id"));
		assertEquals("Northbound Letters", district.getStringExtra("Movie_Name"));
	}

	@Test
	public void aRefreshThatFailsKeepsTheCachedFilmsAndSaysSo() {
		ListView movies = (ListView) start(now_showing.class, null).findViewById(R.id.listView1);
		waitUntil("films in theatres", () -> texts(movies).size() == 4);
		// The cache from the first start is in place, so the failed refresh must leave those four
		// rows and raise only the toast.
		serviceReachable(false);
		now_showing again = start(now_showing.class, null);
		waitUntil("refresh", () -> again.get_moviesobj.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("No Network ,try again", toast());
		assertEquals(4, texts(again.findViewById(R.id.listView1)).size());
	}

	@Test
	public void aFilmsDistrictsLeadToItsPlacesAndShowTimes() {
		now_showing_district districts = start(now_showing_district.class, extras("Movie_Id", "201", "Movie_Name", "The Lantern Keeper"));
		assertEquals("SELECT DISTRICT", text(districts, R.id.prof_desc));
		now_showing_district_place places = follow(districts, "Riverside", now_showing_district_place.class);
		// Riverside's id, 22, is passed on to the places screen.
		assertEquals("22", places.getIntent().getStringExtra("District_Id"));
		now_showing_district_place_theaters_placendmovie shows = follow(places, "Mill Lane", now_showing_district_place_theaters_placendmovie.class);
		assertEquals("Mill Lane :The Lantern Keeper", text(shows, R.id.prof_desc));
		View theatres = shows.findViewById(R.id.theater_container);
		waitUntil("show times", () -> texts(theatres).size() > 0);
		// The plus button expands the theatre, which adds its hall and time to the texts.
		theatres.findViewById(R.id.plus_btn).performClick();
		assertEquals(Arrays.asList("Mill Lane Cinema", "Main Hall", "9:00 PM"), texts(theatres));
	}

	@Test
	public void placesTabLeadsFromADistrictToFilmsAtAPlaceAndTheirShowTimes() {
		now_showing first = start(now_showing.class, null);
		// The places tab shows its districts in listView2, so the follow overload that takes a
		// list id is used.
		first.findViewById(R.id.places_btn).performClick();
		now_showing_district_place places = follow(first, R.id.listView2, "Old Harbour", now_showing_district_place.class);
		now_showing_district_place_theaters films = follow(places, "Lighthouse Quay", now_showing_district_place_theaters.class);
		assertEquals("SELECT MOVIE", text(films, R.id.prof_desc));
		waitUntil("films at the place", () -> texts(list(films)).size() == 2);
		assertEquals(Arrays.asList("A Clockmaker's Daughter", "The Lantern Keeper"), texts(list(films)));
		now_showing_district_place_theaters_placendmovie shows = follow(films, "A Clockmaker's Daughter", now_showing_district_place_theaters_placendmovie.class);
		waitUntil("show times", () -> texts(shows.findViewById(R.id.theater_container)).contains("Quay Cinema"));

		now_showing again = start(now_showing.class, null);
		again.findViewById(R.id.places_btn).performClick();
		// On the second visit, the same district row leads to now_showing_list_all_dist rather
		// than now_showing_district_place.
		now_showing_list_all_dist cached = follow(again, R.id.listView2, "Old Harbour", now_showing_list_all_dist.class);
		follow(cached, "Harbour Square", now_showing_district_place_theaters.class);
	}

	@Test
	public void showTimesComeThreeARowUnderEachScreenAndPlusOpensATheatre() {
		Activity shows = start(now_showing_district_place_theaters_placendmovie.class,
				extras("Place_Id", "31", "Place_Name", "Northgate Centre", "Movie_Id", "201", "Movie_Name", "The Lantern Keeper"));
		View theatres = shows.findViewById(R.id.theater_container);
		waitUntil("theatres", () -> texts(theatres).size() == 2);
		assertEquals(Arrays.asList("Galaxy Cinema", "Regent Picture House"), texts(theatres));
		View galaxy = ((ViewGroup) theatres).getChildAt(0);
		View inside = galaxy.findViewById(R.id.theaters_container_inside);
		galaxy.findViewById(R.id.plus_btn).performClick();
		assertEquals(Arrays.asList("Screen 1", "10:30 AM", "1:45 PM", "6:00 PM", "9:15 PM", "Screen 2", "8:00 PM"), texts(inside));
		// Screen 1's four times are laid out three to a row, so the first row holds three and
		// "9:15 PM" starts a second row.
		assertEquals(3, ((ViewGroup) ((ViewGroup) inside).getChildAt(1)).getChildCount());
		// A second press on plus collapses the theatre again.
		galaxy.findViewById(R.id.plus_btn).performClick();
		assertEquals(View.GONE, inside.getVisibility());
	}

	@Test
	public void menuOpensTheChosenSection() {
		now_showing screen = start(now_showing.class, null);
		screen.findViewById(R.id.BtnSlide).performClick();
		// Choosing the section already shown closes the menu and starts nothing, hence the null.
		screen.menu.findViewById(R.id.nw_showing_btn_sldng).performClick();
		assertFalse(screen.menu.isMenuShowing());
		assertNull(started(screen));
		screen.findViewById(R.id.BtnSlide).performClick();
		screen.menu.findViewById(R.id.reviewbtn_sldng).performClick();
		assertEquals(ReviewActivity.class.getName(), started(screen).getComponent().getClassName());
	}

	@Test
	public void avatarLogsInThenOffersLogoutAndMyProfile() {
		now_showing screen = start(now_showing.class, null);
		screen.login.performClick();
		// Before sign-in, the quick action offers only "login".
		assertEquals(Arrays.asList("login"), texts(shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()));
		quickAction("login");
		waitUntil("logged in", () -> screen.matineeloginobj.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("https", webservice.WebService.scheme("1501"));
		screen.login.performClick();
		assertEquals(Arrays.asList("logout", "My Profile"), texts(shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()));
		quickAction("My Profile");
		assertEquals(user_profile_activity.class.getName(), started(screen).getComponent().getClassName());
	}

	@Test
	public void aProfileTheSignInCannotFetchClosesTheLoadingDialogAndSaysSo() {
		now_showing screen = start(now_showing.class, null);
		SocialAuthAdapter signIn = screen.adapter;
		// The replacement keeps the real authorize step, so sign-in proceeds, while the profile
		// fetch fails at once through onError.
		screen.adapter = new SocialAuthAdapter(null) {
			@Override
			public void authorize(Context context, Provider provider) {
				signIn.authorize(context, provider);
			}

			@Override
			public void getUserProfileAsync(SocialAuthListener<Profile> listener) {
				listener.onError(new SocialAuthError("no profile", null));
			}
		};
		screen.login.performClick();
		quickAction("login");
		waitUntil("the error told", () -> "Error: please try later".equals(toast()));
		// After the error, the loading dialog must be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRowOpensTheDistrictOrPlaceItShowsWhenTheRefreshKeepsTheCachedList() {
		// The seeded cache lists districts and places in reverse order; after the refresh, a row
		// picked by its text must still carry its own id, 23 for Old Harbour.
		now_showing all = start(now_showing.class, cachedInOtherOrder());
		all.findViewById(R.id.places_btn).performClick();
		waitUntil("refreshed", () -> all.get_palcesobj.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("23", follow(all, R.id.listView2, "Old Harbour", now_showing_list_all_dist.class).getIntent().getStringExtra("District_Id"));

		now_showing_district forFilm = start(now_showing_district.class, cachedInOtherOrder("Movie_Id", "201", "Movie_Name", "The Lantern Keeper"));
		waitUntil("refreshed", () -> forFilm.get_palcesobj.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("23", follow(forFilm, "Old Harbour", now_showing_district_place.class).getIntent().getStringExtra("District_Id"));

		now_showing_list_all_dist places = start(now_showing_list_all_dist.class, cachedInOtherOrder("District_Name", "Riverside", "District_Id", "22"));
		waitUntil("refreshed", () -> places.get_palcesobj.getStatus() == AsyncTask.Status.FINISHED);
		// Mill Lane's id in the seed is 34, so the place row also keeps its own id after the
		// refresh.
		assertEquals("34", follow(places, "Mill Lane", now_showing_district_place_theaters.class).getIntent().getStringExtra("Place_Id"));
	}

	@Test
	public void aFilmsDistrictsScreenListsItsOwnDistrictsAfterAnotherFilmsWithAsMany() {
		now_showing_district salt = start(now_showing_district.class, extras("Movie_Id", "202", "Movie_Name", "Salt and Iron"));
		waitUntil("Salt and Iron's districts", () -> salt.get_palcesobj.getStatus() == AsyncTask.Status.FINISHED);
		// Both films have two districts, so the second screen must show its own list rather than
		// the first film's list of the same length.
		assertEquals(Arrays.asList("Northgate", "Riverside"), texts(list(salt)));
		now_showing_district letters = start(now_showing_district.class, extras("Movie_Id", "203", "Movie_Name", "Northbound Letters"));
		waitUntil("Northbound Letters' districts", () -> letters.get_palcesobj.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(Arrays.asList("Northgate", "Old Harbour"), texts(list(letters)));
		now_showing_district_place places = follow(letters, "Old Harbour", now_showing_district_place.class);
		waitUntil("its places", () -> texts(list(places)).equals(Arrays.asList("Harbour Square")));
	}

	@Test
	public void aRefreshOfTheSameDistrictsOrPlacesInAnotherOrderShowsTheServicesOrder() {
		now_showing_district districts = start(now_showing_district.class, cachedInOtherOrder("Movie_Id", "201", "Movie_Name", "The Lantern Keeper"));
		waitUntil("refreshed", () -> districts.get_palcesobj.getStatus() == AsyncTask.Status.FINISHED);
		// After the refresh, the rows follow the service's order, Northgate first, not the seeded
		// reverse order.
		assertEquals(Arrays.asList("Northgate", "Riverside", "Old Harbour"), texts(list(districts)));
		now_showing_list_all_dist places = start(now_showing_list_all_dist.class, cachedInOtherOrder("District_Name", "Riverside", "District_Id", "22"));
		waitUntil("refreshed", () -> places.get_palcesobj.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(Arrays.asList("Riverside Mall", "Mill Lane"), texts(list(places)));
	}

	/** The extras, after a cache left by an earlier run that listed the districts and places in another order. */
	private static Bundle cachedInOtherOrder(String... extras) {
		// The seeded districts run 23, 22, 21, which is the reverse of the order the refresh
		// returns.
		String districts = "<r><District><District_Id>23</District_Id><District_Name>Old Harbour</District_Name></District>"
				+ "<District><District_Id>22</District_Id><District_Name>Riverside</District_Name></District>"
				+ "<District><District_Id>21</District_Id><District_Name>Northgate</District_Name></District></r>";
		// The same list is stored under District_List and under District_List201 for film 201;
		// commit writes before returning, so the screen started next reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("metrdata", 0).edit()
				.putString("District_List", districts).putString("District_List201", districts)
				.putString("Place_List22", "<r><Place><Place_Id>34</Place_Id><Place_Name>Mill Lane</Place_Name></Place>"
						+ "<Place><Place_Id>33</Place_Id><Place_Name>Riverside Mall</Place_Name></Place></r>").commit();
		// The extras are built from the given key and value pairs, as the callers pass them.
		return extras(extras);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.listView1);
	}

	/** Taps the row showing the text in the screen's list, and opens the screen it started. */
	private static <T extends Activity> T follow(Activity from, String row, Class<T> next) {
		return follow(from, R.id.listView1, row, next);
	}

	/**
	 * The screen is built from the recorded Intent only after the target class check passes.
	 */
	private static <T extends Activity> T follow(Activity from, int listId, String row, Class<T> next) {
		tap((ListView) from.findViewById(listId), row);
		Intent intent = started(from);
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/**
	 * The helper waits until the text is listed, then clicks the first visible child row that
	 * contains it.
	 */
	private static void tap(ListView list, String text) {
		waitUntil(text + " listed", () -> texts(list).contains(text));
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				// A row with its own click listener is clicked directly; otherwise the list gets
				// an item click at its adapter position, first visible position plus child index,
				// so child 2 with first visible 3 gives position 5.
				if (row.hasOnClickListeners())
					row.performClick();
				else
					list.performItemClick(row, list.getFirstVisiblePosition() + i, i);
				return;
			}
		}
	}
}
