/*
 * Checks the launch path: the splash starts the main screen once its delay runs out, and the main
 * screen opens on the home page with a sliding menu that starts the news list. A back press during
 * the splash, followed by the splash's destruction, must leave nothing started once the same delay
 * has passed.
 */
package com.fenberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

	@Test
	public void splashOpensTheMainScreenOnTheHomePageWithAWorkingMenu() {
		splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();
		// idleFor moves the main looper's clock three seconds ahead, so the splash's delayed step
		// runs without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = started(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(0, MainActivity.pager.getCurrentItem());
		// getGlobalVisibleRect is true only for a view that is on screen, so the home page's
		// button is visible and the videos page's button is not.
		assertTrue("home page on screen", main.findViewById(R.id.newsbtn).getGlobalVisibleRect(new Rect()));
		assertFalse("videos page off screen", main.findViewById(R.id.Trailersbtn).getGlobalVisibleRect(new Rect()));

		main.findViewById(R.id.BtnSlide).performClick();
		main.findViewById(R.id.newsbtn_sldng).performClick();
		assertEquals(NewsmoreActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		ActivityController<splashscreen> splash = Robolectric.buildActivity(splashscreen.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// The clock is moved past the splash delay after the screen is destroyed, so a delayed
		// start would have had its chance.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// A null intent means the splash started no activity at all.
		assertNull(started(splash.get()));
	}
}
