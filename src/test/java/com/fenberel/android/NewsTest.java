/*
 * Drives the news screens under Robolectric: the paged news list, the swipeable article reader
 * opened from a list row or from the news menu that many screens carry, and sharing the shown
 * article through the social sign-in adapter. The helpers chain together. newsList waits for the
 * first page, open taps a row and builds the reader from the Intent that tap recorded, page
 * selects a pager item and waits for its title, and share drives the share dialog and returns the
 * story the adapter recorded. The static SocialAuthAdapter.stories list and commonfns.FenberelID
 * persist across calls within a test.
 */
package com.fenberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTest {

	/**
	 * Prefix for the expected article links and image addresses, as in WEB + "news/302".
	 */
	private static final String WEB = "http://www.movieportal.example/";

	/**
	 * Both the news list and the review list fill this container with one child per row, so one
	 * helper serves both.
	 */
	private static LinearLayout rows(Activity list) {
		return list.findViewById(R.id.lnr_review_list_container);
	}

	private static NewsmoreActivity newsList() {
		NewsmoreActivity list = start(NewsmoreActivity.class, null);
		// The first page holds at least 25 rows; the load-more tests then expect it to grow to 30.
		waitUntil("news rows", () -> rows(list).getChildCount() >= 25);
		return list;
	}

	private static NewsPagerActivity open(Activity from, View row) {
		row.performClick();
		// Robolectric records the Intent a click starts but does not launch it, so the reader is
		// built and set up from that recorded Intent.
		return Robolectric.buildActivity(NewsPagerActivity.class, started(from)).setup().get();
	}

	private static View page(NewsPagerActivity reader, int index) {
		ViewPager pager = reader.findViewById(R.id.viewpager);
		// The item is selected first; the title wait then covers the article text, which arrives
		// asynchronously.
		pager.setCurrentItem(index);
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
		TextView title = page.findViewById(R.id.txt_news_title);
		waitUntil("article " + index, () -> title.getText().length() > 0);
		return page;
	}

	private static String[] share(View page) {
		// The new story lands at index before, so stories recorded by earlier shares are skipped;
		// on a second share, before is 1 and stories.get(1) is returned.
		int before = SocialAuthAdapter.stories.size();
		// Clears earlier toasts so the wait below only matches a toast raised by this share.
		ShadowToast.reset();
		page.findViewById(R.id.btn_share).performClick();
		// Confirms the dialog that the share button opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		waitUntil("story posted", () -> "Message Posted On facebook".equals(toast()));
		return SocialAuthAdapter.stories.get(before);
	}

	/**
	 * Runs the taps, then returns the launched activity's class name, so tests can compare plain
	 * names instead of Intents.
	 */
	private static String started(Activity from, Runnable tap) {
		tap.run();
		return started(from).getComponent().getClassName();
	}

	@Test
	public void newsListShowsAPageOfRowsAndLoadMoreAppendsTheNext() {
		NewsmoreActivity list = newsList();
		// A row shows its title, date and summary, in that order.
		assertEquals(Arrays.asList("The Lantern Keeper passes a month in theatres", "2014-05-02",
				"Corwin Halloway's island drama is still on every screen it opened on, four weeks after its release."),
				texts(rows(list).getChildAt(0)));
		View more = list.findViewById(R.id.btn_review_loadmore);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second page adds five rows, so the last one sits at index 29.
		waitUntil("second page", () -> rows(list).getChildCount() == 30);
		assertEquals("Studio diary no. 26", texts(rows(list).getChildAt(29)).get(0));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void aNewsPageThatFailsToComeSaysSoAndLoadMoreAsksForItAgain() {
		NewsmoreActivity list = newsList();
		View more = list.findViewById(R.id.btn_review_loadmore);
		serviceReachable(false);
		more.performClick();
		// With the service unreachable, the fetch still runs to FINISHED, and the button stays
		// visible so the same page can be asked for again.
		waitUntil("the failed fetch", () -> list.getnewsobj.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("No Network, Try Again", toast());
		assertEquals(View.VISIBLE, more.getVisibility());
		serviceReachable(true);
		more.performClick();
		waitUntil("second page", () -> rows(list).getChildCount() == 30);
	}

	@Test
	public void rowOpensTheReaderAtThatArticleAndSwipingShowsTheNext() {
		NewsmoreActivity list = newsList();
		NewsPagerActivity reader = open(list, rows(list).getChildAt(1));
		// Tapping row 1 opens the pager at item 1, so the reader's position follows the tapped
		// row.
		assertEquals(1, ((ViewPager) reader.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(Arrays.asList("Petra Solvang starts shooting The Hollow Crown of Vell", "2014-05-01", "Mara Quill", "Share"),
				texts(page(reader, 1)));
		assertEquals("Ines Calloway named fresh face of the season", texts(page(reader, 2)).get(0));
	}

	@Test
	public void shareSignsInFirstThenPostsTheArticleShown() {
		NewsmoreActivity list = newsList();
		// The reader opens at row 0 and is then paged to item 1, so the test checks that the
		// shared story is the article shown, not the one tapped.
		View shown = page(open(list, rows(list).getChildAt(0)), 1);
		// The first pass goes through sign-in and the second runs once FenberelID is set; both
		// passes expect the same story fields.
		for (int signedIn = 0; signedIn < 2; signedIn++) {
			String[] story = share(shown);
			// The story fields checked are 0 the message with "Read more..", 1 the author, 2 the
			// title, 4 the link and 5 the image; field 3, the body, is only checked by its prefix.
			assertEquals(Arrays.asList("Petra Solvang starts shooting The Hollow Crown of Vell Read more..", "Mara Quill",
					"Petra Solvang starts shooting The Hollow Crown of Vell", WEB + "news/302", WEB + "images/news-302.png"),
					Arrays.asList(story[0], story[1], story[2], story[4], story[5]));
			assertTrue(story[3], story[3].startsWith("The fantasy began filming this week on a moving set"));
			waitUntil("signed in", () -> !commonfns.FenberelID.isEmpty());
		}
	}

	@Test
	public void newsOpenedFromTheMenuOfTheMainScreenOrAboutCanBeShared() {
		MainActivity main = start(MainActivity.class, null);
		// The menu fills with five news entries; child 1 opens reader item 1, whose link is
		// news/302.
		waitUntil("menu news", () -> commonfns.newslinearmenu.getChildCount() == 5);
		assertEquals(WEB + "news/302", share(page(open(main, commonfns.newslinearmenu.getChildAt(1)), 1))[4]);

		about about = start(about.class, null);
		LinearLayout menuNews = about.findViewById(R.id.newslinearmenu);
		waitUntil("about's menu news", () -> menuNews.getChildCount() == 5);
		assertEquals(WEB + "news/303", share(page(open(about, menuNews.getChildAt(2)), 2))[4]);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void newsOpenedFromTheMenuOfEveryOtherScreenCarriesItsLinkAndCanBeShared() {
		MainActivity main = start(MainActivity.class, null);
		// The other screens are started only after MainActivity has stored its home reply under
		// covernews in the metrdata preferences.
		waitUntil("the home reply cached", () -> main.getSharedPreferences("metrdata", 0).contains("covernews"));
		Bundle reader = new Bundle();
		reader.putStringArrayList("arrray_review_id", new ArrayList<String>(Arrays.asList("601", "602")));
		// Each entry pairs a screen class with its launch extras, where null means none; the
		// reader bundle carries two review ids for both reader screens.
		Object[][] screens = { { NewsPagerActivity.class, reader }, { NewsmoreActivity.class, null },
				{ ReviewActivity.class, null }, { ReviewPageViewActivity.class, reader }, { talkpage.class, null },
				{ talkpagedetails.class, extras("talkid", "401", "title", "t") }, { photospage.class, extras("whose", "actor") },
				{ movie_profile.class, extras("movieid", "201", "moviename", "The Lantern Keeper") },
				{ artist_profile.class, extras("artistid", "101", "isphotos", "no") }, { now_showing.class, null },
				{ profile_list_details.class, extras("selectedcat", "Actors") },
				{ film_list_details.class, extras("selectedcat", "newdvd") }, { user_profile_activity.class, null },
				{ NewsOnDvdActivity.class, null } };
		// Kept outside the loop so the last screen, NewsOnDvdActivity, is also shared from
		// afterwards.
		Activity screen = null;
		for (Object[] s : screens) {
			screen = start((Class<Activity>) s[0], (Bundle) s[1]);
			LinearLayout menuNews = screen.findViewById(R.id.newslinearmenu);
			waitUntil(s[0] + "'s menu news", () -> menuNews.getChildCount() == 5);
			menuNews.getChildAt(2).performClick();
			// The menu's launch Intent carries all the links under News_Web_Url, and entry 2 must
			// be news/303; s[0] names the screen in the failure message.
			assertEquals(s[0].toString(), WEB + "news/303", started(screen).getStringArrayListExtra("News_Web_Url").get(2));
		}
		LinearLayout menuNews = screen.findViewById(R.id.newslinearmenu);
		assertEquals(WEB + "news/303", share(page(open(screen, menuNews.getChildAt(2)), 2))[4]);
	}

	@Test
	public void bothReadersShowEveryPageAgainAfterFiveSwipesOnAndBack() {
		NewsmoreActivity news = newsList();
		swipeFiveOnAndBack(open(news, rows(news).getChildAt(1)), R.id.txt_news_title);
		ReviewActivity reviews = start(ReviewActivity.class, null);
		waitUntil("review rows", () -> rows(reviews).getChildCount() >= 25);
		rows(reviews).getChildAt(1).performClick();
		swipeFiveOnAndBack(Robolectric.buildActivity(ReviewPageViewActivity.class, started(reviews)).setup().get(),
				R.id.txt_review_title);
	}

	/** Swipes the reader five pages on and five back; each page on the way back shows the title it showed before. */
	private static void swipeFiveOnAndBack(Activity reader, int titleId) {
		ViewPager pager = reader.findViewById(R.id.viewpager);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		int first = pager.getCurrentItem();
		// There are six slots, one for each offset 0 to 5 from the starting page.
		String[] titles = new String[6];
		for (int step = 0; step <= 10; step++) {
			// Steps 0 to 5 walk forward and steps 6 to 10 walk back; for example, step 7 gives
			// offset 3, so every offset except 5 is visited twice.
			int i = step <= 5 ? step : 10 - step;
			pager.setCurrentItem(first + i);
			Fragment page = pages.getItem(first + i);
			// The view must be attached to this pager and have a title, so a fragment view that is
			// not on the pager is never read.
			waitUntil("page " + (first + i) + " shown", () -> page.isAdded() && page.getView() != null
					&& page.getView().getParent() == pager
					&& ((TextView) page.getView().findViewById(titleId)).getText().length() > 0);
			String title = ((TextView) page.getView().findViewById(titleId)).getText().toString();
			// The first visit records the title, and the return visit must match it.
			if (titles[i] == null)
				titles[i] = title;
			assertEquals(titles[i], title);
		}
	}

	@Test
	public void readerMenuOpensReviewsAndLoginQuickActionSignsInTwiceAndOpensTheProfile() {
		NewsmoreActivity list = newsList();
		rows(list).getChildAt(0).performClick();
		// The controller is kept because signInTwice takes the ActivityController, not the
		// activity.
		ActivityController<NewsPagerActivity> screen = Robolectric.buildActivity(NewsPagerActivity.class, started(list)).setup();
		NewsPagerActivity reader = screen.get();
		assertEquals(ReviewActivity.class.getName(), started(reader, () -> {
			// BtnSlide opens the sliding menu, and reviewbtn_sldng is its reviews entry.
			reader.findViewById(R.id.BtnSlide).performClick();
			reader.findViewById(R.id.reviewbtn_sldng).performClick();
		}));
		signInTwice(screen);
		// After sign-in, the login button's quick action offers My Profile.
		assertEquals(user_profile_activity.class.getName(), started(reader, () -> {
			reader.findViewById(R.id.login).performClick();
			quickAction("My Profile");
		}));
	}

	@Test
	public void newOnDvdSignsInTwice() {
		signInTwice(Robolectric.buildActivity(NewsOnDvdActivity.class).setup());
	}

	@Test
	public void newOnDvdFetchesItsListAndItsMenuOpensTheReviews() {
		NewsOnDvdActivity dvd = start(NewsOnDvdActivity.class, null);
		// The "Done" toast marks that the list fetch has finished.
		waitUntil("Done", () -> "Done".equals(toast()));
		assertEquals(ReviewActivity.class.getName(), started(dvd, () -> {
			dvd.findViewById(R.id.BtnSlide).performClick();
			dvd.findViewById(R.id.reviewbtn_sldng).performClick();
		}));
	}
}
