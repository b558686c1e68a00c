/*
 * Robolectric tests of the main activity's home page. Each test builds MainActivity, finds the
 * root of its homepage fragment and drives it with clicks and key events. It then checks the
 * Intent the activity started next, along with dialogs, toasts, shared preferences and the pager
 * position. The helpers share the controller, activity and home-root fields that startHome sets,
 * so startHome must run before rows, tap, tapRow, opens or menu. Some checks read static state
 * directly, namely MainActivity.pager and the commonfns fields, which the activity under test
 * writes.
 */
package com.fenberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.viewpagerindicator.CirclePageIndicator;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomePageTest extends AppTest {

	/**
	 * Set by startHome and read by the helpers below; each call to startHome replaces all three
	 * with the new activity's.
	 */
	private ActivityController<MainActivity> screen;
	private MainActivity main;
	private View home;

	/**
	 * setup() takes the activity through create, start and resume, so the fragments exist when the
	 * loop looks for the homepage one. The wait on both the news and in-theatres rows means a test
	 * only starts once the page has been filled, not just laid out.
	 */
	private void startHome() {
		screen = Robolectric.buildActivity(MainActivity.class).setup();
		main = screen.get();
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof homepage)
				home = ((homepage) f).root;
		waitUntil("home page", () -> rows(R.id.newslinear) > 0 && rows(R.id.intlinear) > 0);
	}

	/**
	 * Counts only the direct children of the ViewGroup with that id under the home root; the cast
	 * fails if the id names a plain View.
	 */
	private int rows(int id) {
		return ((ViewGroup) home.findViewById(id)).getChildCount();
	}

	private void tap(int id) {
		home.findViewById(id).performClick();
	}

	/**
	 * A negative index counts from the end: with 5 children, -1 gives 5 + -1 = 4, the last child.
	 * In these tests the last child of a row opens the full list screen.
	 */
	private void tapRow(int id, int index) {
		ViewGroup row = (ViewGroup) home.findViewById(id);
		row.getChildAt(index < 0 ? row.getChildCount() + index : index).performClick();
	}

	/**
	 * Reads the last intent the activity started and fails with the expected class name when there
	 * is none. keysAndValues alternates key and expected string extra, so even indexes are keys
	 * and odd indexes are values; an odd count runs past the array. The intent is returned so
	 * callers can check non-string extras.
	 */
	private Intent opens(Class<?> screen, String... keysAndValues) {
		Intent next = started(main);
		assertNotNull("nothing opened, expected " + screen.getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		for (int i = 0; i < keysAndValues.length; i += 2)
			assertEquals(keysAndValues[i], keysAndValues[i + 1], next.getStringExtra(keysAndValues[i]));
		return next;
	}

	/**
	 * Opens the sliding menu, clicks the entry and requires that every entry used here leaves the
	 * menu closed.
	 */
	private void menu(int id) {
		main.findViewById(R.id.BtnSlide).performClick();
		main.findViewById(id).performClick();
		assertFalse("menu closed", main.menu.isMenuShowing());
	}

	/**
	 * Only ACTION_DOWN is dispatched; the activity is expected to act on the down event alone.
	 */
	private void key(int code) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/**
	 * Clicking the avatar shows a popup, and the texts of the latest popup window are the quick
	 * action entries currently offered, in their shown order.
	 */
	private List<String> loginMenu() {
		main.findViewById(R.id.login).performClick();
		return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
	}

	@Test
	public void noNetworkAtStartAsksForSettingsOrLeaves() {
		offline();
		main = start(MainActivity.class, null);
		// With no network at start the activity shows its own dialog, whose OK button leads to the
		// wireless settings and whose cancel button leaves.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started(main).getAction());
		View cancel = dialog.findViewById(R.id.btn_dialog_cancel);
		cancel.performClick();
		// Cancel starts the splash screen and moves the task to the back rather than finishing the
		// activity.
		opens(splashscreen.class);
		assertTrue(shadowOf(main).isTaskMovedToBack());
		// The dialog must survive 24 long presses on cancel and close on the 25th.
		for (int i = 0; i < 24; i++)
			cancel.performLongClick();
		assertTrue(dialog.isShowing());
		cancel.performLongClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Back first closes an open menu without a dialog, and only a back press with the menu shut
	 * asks whether to leave.
	 */
	@Test
	public void backClosesTheMenuElseAsksToLeave() {
		startHome();
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(main.menu.isMenuShowing());
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(main.menu.isMenuShowing());
		// This is null only because no dialog has been shown yet in this test.
		assertNull(ShadowDialog.getLatestDialog());
		key(KeyEvent.KEYCODE_BACK);
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.btn_dialog_cancel).performClick();
		assertFalse(exit.isShowing());
		key(KeyEvent.KEYCODE_BACK);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		opens(splashscreen.class);
		assertTrue(shadowOf(main).isTaskMovedToBack());
		// The menu key toggles, so after BtnSlide has opened the menu the key closes it.
		main.findViewById(R.id.BtnSlide).performClick();
		assertTrue(main.menu.isMenuShowing());
		key(KeyEvent.KEYCODE_MENU);
		assertFalse(main.menu.isMenuShowing());
	}

	@Test
	public void menuSwitchesPagesAndOpensScreens() {
		startHome();
		int[] pages = { R.id.videosmenu, R.id.profilemenu, R.id.filmlistmenu, R.id.homemenu };
		for (int i = 0; i < pages.length; i++) {
			menu(pages[i]);
			// Videos, profile, film list and home map to pager items 1, 2, 3 and 0. For i = 3 the
			// expected item is (3 + 1) % 4 = 0, the home page.
			assertEquals((i + 1) % 4, MainActivity.pager.getCurrentItem());
		}
		menu(R.id.reviewbtn_sldng);
		opens(ReviewActivity.class);
		menu(R.id.talk_btn_sldng);
		opens(talkpage.class);
		menu(R.id.nw_showing_btn_sldng);
		opens(now_showing.class);
		menu(R.id.actorbtn_sldng);
		opens(photospage.class, "whose", "actor");
		menu(R.id.actressbtn_sldng);
		opens(photospage.class, "whose", "actress");
		menu(R.id.aboutus);
		opens(about.class);
		menu(R.id.matineestarimg);
		opens(artist_profile.class, "isphotos", "no", "artistid", "101");
		menu(R.id.freshfaceimg);
		opens(artist_profile.class, "isphotos", "no", "artistid", "106");
		// Index 2 of the menu's news list must open the reader at pos 2, carrying all five ids so
		// the reader can page through them.
		main.findViewById(R.id.BtnSlide).performClick();
		((ViewGroup) main.findViewById(R.id.newslinearmenu)).getChildAt(2).performClick();
		Intent news = opens(NewsPagerActivity.class);
		assertEquals(Arrays.asList("301", "302", "303", "304", "305"), news.getStringArrayListExtra("arrray_review_id"));
		assertEquals(2, news.getIntExtra("pos", -1));
	}

	@Test
	public void loginSignsInOffersMyProfileAndLogoutSignsOut() {
		startHome();
		ImageView login = (ImageView) main.findViewById(R.id.login);
		assertEquals(Arrays.asList("Login"), loginMenu());
		// Before sign-in the quick action offers Login alone; choosing it toasts "please wait"
		// while the login task runs.
		quickAction("Login");
		assertEquals("please wait", toast());
		waitUntil("signed in", () -> main.matineeloginobj.getStatus() == AsyncTask.Status.FINISHED);
		// The ids the sign-in produces are kept in the "fenberel" preferences, and the static
		// FenberelID must equal the stored one.
		SharedPreferences prefs = main.getSharedPreferences("fenberel", 0);
		assertEquals("100000000000001", prefs.getString("fb_id", ""));
		assertEquals("asha.varma@mail.example", prefs.getString("mail_id", ""));
		assertFalse(commonfns.FenberelID.isEmpty());
		assertEquals(commonfns.FenberelID, prefs.getString("FenberelID", ""));
		assertEquals("https", webservice.WebService.scheme("1501"));
		// The avatar starts as the user_prof_icn resource; once the profile picture is set, the
		// shadow no longer reports that resource id.
		waitUntil("profile picture", () -> shadowOf(login.getDrawable()).getCreatedFromResId() != R.drawable.user_prof_icn);
		// Signed in, the entries change to Logout then My Profile, in that order.
		assertEquals(Arrays.asList("Logout", "My Profile"), loginMenu());
		quickAction("My Profile");
		opens(user_profile_activity.class);
		loginMenu();
		quickAction("Logout");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do You Want to Logout ?", shadowOf(ask).getMessage());
		// The positive button starts the sign-out, and idling the main looper runs what the click
		// posted before the checks.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Sign-out empties both the stored and the static id, finishes this activity and starts a
		// fresh MainActivity.
		assertEquals("", prefs.getString("FenberelID", null));
		assertEquals("", commonfns.FenberelID);
		assertTrue(main.isFinishing());
		opens(MainActivity.class);
	}

	@Test
	public void aLoginTheServerRefusesOffersOnlyLoginWhichWorksAgain() {
		startHome();
		// The latch from hold() is released only after the login task is seen RUNNING, so the next
		// line's change lands while that login is in flight.
		CountDownLatch hold = hold();
		loginMenu();
		quickAction("Login");
		waitUntil("1501 queued", () -> main.matineeloginobj.getStatus() == AsyncTask.Status.RUNNING);
		commonfns.fb_id = ""; // an id the service knows no user for
		// Releasing the latch lets the held login finish with the emptied fb_id, which must leave
		// FenberelID empty and the menu back to Login alone.
		hold.countDown();
		waitUntil("1501 answered", () -> main.matineeloginobj.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("", commonfns.FenberelID);
		assertEquals(Arrays.asList("Login"), loginMenu());
		// A second Login after the refused one must still end with a non-empty FenberelID.
		quickAction("Login");
		waitUntil("signed in", () -> !commonfns.FenberelID.isEmpty());
	}

	@Test
	public void bannersAdvanceAndOpenWhatTheyName() {
		startHome();
		// Eight banner pages. Idling 10 seconds must move the pager from item 0 to 1, and a
		// further 70 seconds, 80 in all, must bring it back round to item 0.
		ViewPager banners = (ViewPager) home.findViewById(R.id.view_pager);
		assertEquals(8, banners.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, banners.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
		assertEquals(0, banners.getCurrentItem());
		((CirclePageIndicator) home.findViewById(R.id.indicator)).setCurrentItem(3);
		// Setting the indicator's item moves the pager it is bound to.
		assertEquals(3, banners.getCurrentItem());
		bannerTaps(banners);
	}

	@Test
	public void bannersStopWithTheirScreen() {
		startHome();
		ViewPager banners = (ViewPager) home.findViewById(R.id.view_pager);
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(0, banners.getCurrentItem());
	}

	/**
	 * Taps the eight banners in order and checks what each opens. Banners 0 and 4 open readers
	 * with single-id lists, the others open profile, player or talk screens with their extras. It
	 * is also run offline to prove cached banners keep their targets.
	 */
	private void bannerTaps(ViewPager banners) {
		tapBanner(banners, 0);
		assertEquals(Arrays.asList("301"), opens(NewsPagerActivity.class).getStringArrayListExtra("arrray_review_id"));
		tapBanner(banners, 1);
		opens(movie_profile.class, "movieid", "201", "moviename", "loading");
		tapBanner(banners, 2);
		opens(artist_profile.class, "isphotos", "no", "artistid", "101");
		tapBanner(banners, 3);
		opens(video_player.class, "video", "Lk3vT9qPz0A");
		tapBanner(banners, 4);
		assertEquals(Arrays.asList("601"), opens(ReviewPageViewActivity.class).getStringArrayListExtra("arrray_review_id"));
		tapBanner(banners, 5);
		opens(movie_profile.class, "movieid", "202", "moviename", "not added");
		tapBanner(banners, 6);
		opens(artist_profile.class, "isphotos", "yes", "artistid", "104");
		tapBanner(banners, 7);
		opens(talkpagedetails.class, "talkid", "401", "title", "arlen vasko at the lantern keeper premiere");
	}

	/**
	 * Jumps without smooth scrolling and idles so the pager lays out. A ViewPager keeps
	 * neighbouring pages as children too, so the page on screen is the child whose left edge
	 * equals the scroll offset. If no child matches, nothing is clicked and the following opens()
	 * fails.
	 */
	private void tapBanner(ViewPager banners, int position) {
		banners.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < banners.getChildCount(); i++)
			if (banners.getChildAt(i).getLeft() == banners.getScrollX())
				banners.getChildAt(i).findViewById(R.id.image).performClick();
	}

	@Test
	public void newsRowsOpenTheReaderAndLoadMoreTheList() {
		startHome();
		assertEquals(5, rows(R.id.newslinear));
		tapRow(R.id.newslinear, 3);
		Intent news = opens(NewsPagerActivity.class);
		assertEquals(3, news.getIntExtra("pos", -1));
		assertEquals("304", news.getStringArrayListExtra("arrray_review_id").get(3));
		assertEquals(5, news.getStringArrayListExtra("News_Web_Url").size());
		tap(R.id.btn_news_loadmore);
		opens(NewsmoreActivity.class);
	}

	@Test
	public void inTheatresAndComingSoonOpenFilmsAndLists() {
		startHome();
		View in = home.findViewById(R.id.inthoriScroll), coming = home.findViewById(R.id.comhoriScroll);
		tap(R.id.comingsoonbtn);
		assertEquals(View.VISIBLE, coming.getVisibility());
		assertEquals(View.INVISIBLE, in.getVisibility());
		tapRow(R.id.comlinear, 0);
		opens(movie_profile.class, "movieid", "210", "moviename", "The Hollow Crown of Vell");
		tapRow(R.id.comlinear, -1);
		opens(film_list_details.class, "selectedcat", "comingsoon");
		tap(R.id.intheatersbtn);
		assertEquals(View.VISIBLE, in.getVisibility());
		assertEquals(View.INVISIBLE, coming.getVisibility());
		tapRow(R.id.intlinear, 1);
		opens(movie_profile.class, "movieid", "202", "moviename", "Salt and Iron");
		tapRow(R.id.intlinear, -1);
		opens(film_list_details.class, "selectedcat", "intheatre");
		tap(R.id.now_showing_btn);
		opens(now_showing.class);
	}

	@Test
	public void tabsOpenTheirRowsAndLoadMoreAndLoadOnce() {
		startHome();
		tap(R.id.reviewbtn);
		waitUntil("reviews", () -> rows(R.id.reviewlinear) > 0);
		int reviews = rows(R.id.reviewlinear);
		tapRow(R.id.reviewlinear, 1);
		assertEquals(1, opens(ReviewPageViewActivity.class).getIntExtra("pos", -1));
		tap(R.id.btn_loadmore);
		opens(ReviewActivity.class);

		tap(R.id.photosbtn);
		waitUntil("photos", () -> rows(R.id.actorlinear) > 0);
		tapRow(R.id.actorlinear, 0);
		opens(artist_profile.class, "isphotos", "yes", "artistid", "101");
		tapRow(R.id.actorlinear, -1);
		opens(photospage.class, "whose", "actor");
		tapRow(R.id.actresslinear, 0);
		opens(artist_profile.class, "isphotos", "yes", "artistid", "104");
		tapRow(R.id.actresslinear, -1);
		opens(photospage.class, "whose", "actress");
		tapRow(R.id.movieslinear, 1);
		opens(movie_profile.class, "movieid", "202", "moviename", "not added");
		tapRow(R.id.talkslinear, 0);
		opens(talkpagedetails.class, "talkid", "401");
		tapRow(R.id.talkslinear, -1);
		opens(talkpage.class);
		tap(R.id.matineestar);
		opens(artist_profile.class, "isphotos", "yes", "artistid", "101");
		tap(R.id.freshface);
		opens(artist_profile.class, "isphotos", "yes", "artistid", "106");

		tap(R.id.moviesbtn);
		waitUntil("on DVD", () -> rows(R.id.newondvdlinear) > 0);
		tapRow(R.id.newondvdlinear, 0);
		opens(movie_profile.class, "movieid", "205", "moviename", "Paper Harbour");
		tapRow(R.id.newondvdlinear, -1);
		opens(film_list_details.class, "selectedcat", "newdvd");

		tap(R.id.talkbtn);
		waitUntil("talk", () -> rows(R.id.talklinear) > 0);
		tapRow(R.id.talklinear, 0);
		opens(talkpagedetails.class, "talkid", "401", "title", "Arlen Vasko at the Lantern Keeper premiere");
		tap(R.id.btn_talk_loadmore);
		opens(talkpage.class);

		tap(R.id.reviewbtn);
		// Idling runs any work the second tap posted, so an extra load would already show in the
		// count below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(reviews, rows(R.id.reviewlinear));
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_loadmore).getVisibility());
	}

	@Test
	public void tabsSayNoNetworkOffline() {
		startHome();
		offline();
		int[] tabs = { R.id.reviewbtn, R.id.photosbtn, R.id.moviesbtn };
		for (int tab : tabs) {
			int toasts = ShadowToast.shownToastCount();
			tap(tab);
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("No Network", toast());
		}
	}

	@Test
	public void pageButtonsMoveThePager() {
		startHome();
		int[] buttons = { R.id.Videosbtn, R.id.profilebtn, R.id.filmlistbtn };
		for (int i = 0; i < buttons.length; i++) {
			tap(buttons[i]);
			assertEquals(i + 1, MainActivity.pager.getCurrentItem());
			assertEquals(i + 1, commonfns.currentitem);
		}
	}

	@Test
	public void aStartOfflineShowsTheLastHomePage() {
		startHome();
		offline();
		// The second start happens offline: the new activity shows its no-network dialog and
		// toast, yet still fills the page with the rows and banners the online start loaded.
		startHome();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("No Network", toast());
		assertEquals(5, rows(R.id.newslinear));
		assertEquals(4, rows(R.id.intlinear));
		assertEquals(3, rows(R.id.comlinear));
		bannerTaps((ViewPager) home.findViewById(R.id.view_pager));
	}
}
