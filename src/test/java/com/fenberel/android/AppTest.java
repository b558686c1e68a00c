package com.fenberel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the web-service replacement runs (once per JVM), and each test starts
 * signed out with the main screen inactive, as after a fresh start.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

	private static final ProxySelector DIRECT = ProxySelector.getDefault();

	@BeforeClass
	public static void startWebService() {
		webservice.WebService.start();
	}

	@Before
	public void signedOut() {
		commonfns.fb_id = "";
		commonfns.mail_id = "";
		commonfns.fb_name = "";
		commonfns.FenberelID = "";
		commonfns.adapter = null;
		commonfns.currentitem = 0;
		MainActivity.active = false;
		serviceReachable(true);
	}

	/** Lets the app's background tasks, and what they hand back, finish before the next test. */
	@After
	public void appTasksDone() {
		do {
			CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			waitUntil("the app's background tasks", () -> done.getCount() == 0);
		} while (!shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Holds the app's background tasks queued after this until the latch is counted down. */
	static CountDownLatch hold() {
		CountDownLatch latch = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				latch.await();
			} catch (InterruptedException e) {
			}
		});
		return latch;
	}

	/** Runs the main thread while background tasks and the service work, until the condition holds. */
	static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts an activity with the given extras, through onResume. */
	static <T extends Activity> T start(Class<T> screen, Bundle extras) {
		Intent intent = new Intent();
		if (extras != null)
			intent.putExtras(extras);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Bundle extras(String... keysAndValues) {
		Bundle b = new Bundle();
		for (int i = 0; i < keysAndValues.length; i += 2)
			b.putString(keysAndValues[i], keysAndValues[i + 1]);
		return b;
	}

	/** The next activity the given one started, or null. */
	static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** Signed in as a user of the service's data set, as the app's login leaves it. */
	static void signedInAs(String fenberelId, String fbId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("fenberel", 0).edit()
				.putString("FenberelID", fenberelId).putString("fb_id", fbId).commit();
		commonfns.FenberelID = fenberelId;
		commonfns.fb_id = fbId;
	}

	/**
	 * Signs in from the screen's avatar over https, then, signed out elsewhere and the screen
	 * resumed, signs in again on the same screen.
	 */
	static void signInTwice(ActivityController<? extends Activity> screen) {
		for (int round = 0; round < 2; round++) {
			if (round == 1) {
				screen.get().getSharedPreferences("fenberel", 0).edit().putString("FenberelID", "").commit();
				commonfns.FenberelID = "";
				screen.pause().resume();
			}
			screen.get().findViewById(R.id.login).performClick();
			quickAction("login");
			waitUntil("signed in", () -> !commonfns.FenberelID.isEmpty());
			assertEquals("https", webservice.WebService.scheme("1501"));
		}
	}

	/** The device has no network. */
	static void offline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/** The device keeps its network, but with false every connection to the service fails. */
	static void serviceReachable(boolean reachable) {
		ProxySelector.setDefault(reachable ? DIRECT : new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return List.of(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 9)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	/** Taps the item with this title in the quick action popup shown last. */
	static void quickAction(String title) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup items = (ViewGroup) popup.getContentView();
		for (int i = 0; i < items.getChildCount(); i++)
			if (((TextView) items.getChildAt(i)).getText().toString().equals(title)) {
				items.getChildAt(i).performClick();
				return;
			}
		throw new AssertionError("no quick action item " + title + " in " + texts(items));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of all visible TextViews under the view, in drawing order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collectTexts(view, out);
		return out;
	}

	private static void collectTexts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), out);
	}
}
