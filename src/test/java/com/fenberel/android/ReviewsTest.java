/*
 * Drives the review screens under Robolectric: the paged review list and its load-more button, the
 * reader pager that a row opens, the reader's critic and user tabs with their dialogs, sharing a
 * review, and the list's menu and login quick action. Helpers build on each other. reviewList or
 * homeReviews start a screen and wait for at least 25 rows. open taps a row and builds the reader
 * from the intent that tap started. page turns the pager and waits for that page's title. Static
 * state such as commonfns.news_selected_position and SocialAuthAdapter.stories carries over
 * between tests, so tests set it or measure it before acting.
 */
package com.fenberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReviewsTest extends AppTest {

	/**
	 * Prefix of the expected share link and image address, joined with paths such as
	 * "reviews/602".
	 */
	private static final String WEB = "http://www.movieportal.example/";

	/**
	 * The list's row container holds one child per review, so its child count is what the tests
	 * wait on.
	 */
	private static LinearLayout rows(Activity list) {
		return list.findViewById(R.id.lnr_review_list_container);
	}

	private static ReviewActivity reviewList() {
		ReviewActivity list = start(ReviewActivity.class, null);
		// The first page is taken to be 25 rows; after load more the tests expect exactly 30.
		waitUntil("review rows", () -> rows(list).getChildCount() >= 25);
		return list;
	}

	/** The home page's review rows, which pass the reviews' links along. */
	private static LinearLayout homeReviews() {
		// Waits for the main screen's own review rows instead of ReviewActivity's, so the reader
		// is opened from the home page.
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.reviewbtn).performClick();
		LinearLayout rows = main.findViewById(R.id.reviewlinear);
		waitUntil("home reviews", () -> rows.getChildCount() >= 25);
		return rows;
	}

	private static ReviewPageViewActivity open(View row) {
		row.performClick();
		Activity from = (Activity) row.getContext();
		// The reader is built from the intent the row's tap started, so it gets whatever extras
		// the row put there.
		return Robolectric.buildActivity(ReviewPageViewActivity.class, started(from)).setup().get();
	}

	private static View page(ReviewPageViewActivity reader, int index) {
		ViewPager pager = reader.findViewById(R.id.viewpager);
		pager.setCurrentItem(index);
		// The page's view comes from the adapter's fragment at the same index that was just made
		// current.
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
		TextView title = page.findViewById(R.id.txt_review_title);
		// A non-empty title is the sign that this page's review has finished loading.
		waitUntil("review " + index, () -> title.getText().length() > 0);
		return page;
	}

	private static String[] confirmShare(View share) {
		// The size before the tap is the index the new story lands at, so stories left by earlier
		// tests are skipped.
		int before = SocialAuthAdapter.stories.size();
		ShadowToast.reset();
		share.performClick();
		// Sharing first asks for confirmation; nothing is posted until OK is tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		waitUntil("story posted", () -> "Message Posted On facebook".equals(toast()));
		String[] story = SocialAuthAdapter.stories.get(before);
		// Only the first line of the fourth field is kept, so the comparison ignores whatever
		// follows its first newline.
		return new String[] { story[0], story[1], story[2], story[3].split("\n")[0], story[4], story[5] };
	}

	private static List<String> dialogTexts() {
		return texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content));
	}

	private static String started(Activity from, Runnable tap) {
		tap.run();
		return started(from).getComponent().getClassName();
	}

	@Test
	public void reviewListShowsAPageOfRowsAndLoadMoreAppendsTheNext() {
		ReviewActivity list = reviewList();
		assertEquals(Arrays.asList("The Lantern Keeper: a quiet light that stays", "Date :2014-03-20", "1240 Views",
				"Arlen Vasko gives the ferryman a patience that carries the whole film."), texts(rows(list).getChildAt(0)));
		View more = list.findViewById(R.id.btn_review_loadmore);
		// With a further page to fetch the button shows; once 25 + 5 = 30 rows are in there is no
		// next page, and it turns GONE.
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitUntil("second page", () -> rows(list).getChildCount() == 30);
		assertEquals("The Lantern Keeper: a second look (25)", texts(rows(list).getChildAt(29)).get(0));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void loadMoreThatFailsSaysSoAndAsksForTheSamePageAgain() {
		ReviewActivity list = reviewList();
		View more = list.findViewById(R.id.btn_review_loadmore);
		// With the service unreachable the load fails; appTasksDone is called before the toast is
		// checked.
		serviceReachable(false);
		more.performClick();
		appTasksDone();
		assertEquals("No Network ,try again", toast());
		// The button stays visible after the failure, and the next tap yielding exactly 30 rows
		// shows the same second page was asked for again rather than a later one.
		assertEquals(View.VISIBLE, more.getVisibility());
		serviceReachable(true);
		more.performClick();
		waitUntil("second page", () -> rows(list).getChildCount() == 30);
	}

	@Test
	public void rowOpensTheReaderAtThatReviewLoadingItAndSwipingShowsTheNext() {
		commonfns.news_selected_position = 0; // as a news reader opened at its first item leaves it
		// The reader opens at the tapped row's position, so pager index 10 holds row 10's review.
		ReviewPageViewActivity reader = open(rows(reviewList()).getChildAt(10));
		waitUntil("loading shown", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("Ember Road: a second look (6)", "2014-01-27", "Hanne Ruiz"),
				texts(page(reader, 10)).subList(0, 3));
		assertFalse(loading.isShowing());
		// Turning to index 11 loads the following review as well.
		assertEquals("Midnight Tram: a second look (7)", texts(page(reader, 11)).get(0));
	}

	@Test
	public void criticAndUserTabsListTheirReviewsAndOpenThemInDialogs() {
		// Row 1's review has critic reviews, so the critic list is filled.
		View page = page(open(rows(reviewList()).getChildAt(1)), 1);
		LinearLayout critics = page.findViewById(R.id.critixrvwlinear);
		assertEquals(Arrays.asList("Salt and Iron: a second look (2)", "Author : Hanne Ruiz", "2014-01-31"),
				texts(critics.getChildAt(0)).subList(0, 3));
		critics.getChildAt(0).performClick();
		// The critic dialog lists header, title, date, author and a Share button.
		assertEquals(Arrays.asList("Critics Review", "Salt and Iron: a second look (2)", "2014-01-31", "Hanne Ruiz", "Share"),
				dialogTexts());

		// Switching to the user tab hides the critic list.
		page.findViewById(R.id.usr_rvw_btn).performClick();
		assertEquals(View.GONE, critics.getVisibility());
		LinearLayout users = page.findViewById(R.id.userrvwlinear);
		View rhea = null;
		// The user row is found by its first text rather than by a fixed position.
		for (int i = 0; i < users.getChildCount(); i++)
			if (texts(users.getChildAt(i)).get(0).equals("Rhea Tamsin"))
				rhea = users.getChildAt(i);
		assertEquals(Arrays.asList("Rhea Tamsin", "2014-02-25", "Great dives, forgettable villains."), texts(rhea));
		// The row's rating bar shows the user's rating exactly, with a delta of 0.
		assertEquals(3f, ((RatingBar) rhea.findViewById(R.id.rtbProductRating)).getRating(), 0);
		rhea.performClick();
		assertEquals(Arrays.asList("Rhea Tamsin", "2014-02-25", "Great dives, forgettable villains."), dialogTexts());
		assertEquals(3f, ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rtbProductRating)).getRating(), 0);

		// Row 4's review has user reviews only, so the critic tab is disabled and the user list is
		// shown straight away.
		View usersOnly = page(open(rows(reviewList()).getChildAt(4)), 4);
		assertFalse(usersOnly.findViewById(R.id.critix_rvw_btn).isEnabled());
		assertEquals(View.GONE, usersOnly.findViewById(R.id.critixrvwlinear).getVisibility());
		LinearLayout userRows = usersOnly.findViewById(R.id.userrvwlinear);
		assertEquals(View.VISIBLE, userRows.getVisibility());
		assertTrue(texts(userRows).contains("Took my kids; they want to fix clocks now."));
	}

	@Test
	public void readerSignsInTwice() {
		ReviewActivity list = reviewList();
		rows(list).getChildAt(1).performClick();
		// The controller built from the row's intent is handed to signInTwice.
		signInTwice(Robolectric.buildActivity(ReviewPageViewActivity.class, started(list)).setup());
	}

	@Test
	public void shareSignsInFirstThenPostsTheReviewShown() {
		commonfns.news_selected_position = 0;
		// Reader opened from the home page's first row, then turned to page 1, which holds review
		// 602.
		View shown = page(open(homeReviews().getChildAt(0)), 1);
		// The first pass shares signed out, so the post comes after sign-in; the second pass is
		// signed in and must post the same story.
		for (int signedIn = 0; signedIn < 2; signedIn++) {
			assertEquals(Arrays.asList("Salt and Iron: ropes, fists and sea spray Read more..", "Judit Marsh",
					"Salt and Iron: ropes, fists and sea spray",
					"The underwater fights are the best of the year; the plot between them is thin.",
					WEB + "reviews/602", WEB + "images/review-602.png"),
					Arrays.asList(confirmShare(shown.findViewById(R.id.btn_share))));
			// Waits for the first pass's sign-in to set FenberelID before sharing again.
			waitUntil("signed in", () -> !commonfns.FenberelID.isEmpty());
		}
	}

	@Test
	public void criticReviewSharedFromItsDialogSignsInFirstAndPostsIt() {
		commonfns.news_selected_position = 0;
		View shown = page(open(homeReviews().getChildAt(0)), 1);
		((LinearLayout) shown.findViewById(R.id.critixrvwlinear)).getChildAt(0).performClick();
		// The critic's dialog posts the critic review's title, author and text, but the parent
		// review's link and image.
		assertEquals(Arrays.asList("Salt and Iron: a second look (2) Read more..", "Hanne Ruiz", "Salt and Iron: a second look (2)",
				"Another evening with Salt and Iron, entry 2 of our second-look series: what holds up and what does not on a second viewing.",
				WEB + "reviews/602", WEB + "images/review-602.png"),
				Arrays.asList(confirmShare(ShadowDialog.getLatestDialog().findViewById(R.id.btn_share))));
	}

	@Test
	public void reviewListMenuOpensNewsAndLoginQuickActionSignsInTwiceAndOpensTheProfile() {
		// The controller is kept so signInTwice can drive this same screen later.
		ActivityController<ReviewActivity> screen = Robolectric.buildActivity(ReviewActivity.class).setup();
		ReviewActivity list = screen.get();
		waitUntil("review rows", () -> rows(list).getChildCount() >= 25);
		// Opening the sliding menu and choosing news starts NewsmoreActivity.
		assertEquals(NewsmoreActivity.class.getName(), started(list, () -> {
			list.findViewById(R.id.BtnSlide).performClick();
			list.findViewById(R.id.newsbtn_sldng).performClick();
		}));
		signInTwice(screen);
		// Once signed in, the login button's quick action offers "My Profile", which opens the
		// user profile.
		assertEquals(user_profile_activity.class.getName(), started(list, () -> {
			list.findViewById(R.id.login).performClick();
			quickAction("My Profile");
		}));
	}
}
