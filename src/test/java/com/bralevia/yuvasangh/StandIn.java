package com.bralevia.yuvasangh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevia.standin.StandInServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helpers: the stand-in services, started once on the port that surefire also hands the app's
 * URL settings, and driving screens that load on worker threads.
 */
final class StandIn {
	/**
	 * One server per JVM, shared by all tests: rows a test changes stay changed unless that test
	 * restores them.
	 */
	private static StandInServer server;

	/**
	 * Synchronized so that two first callers cannot both start a server. standin.port must be set,
	 * because Integer.getInteger gives null and unboxing it throws NullPointerException.
	 */
	static synchronized StandInServer server() throws IOException {
		if (server == null) {
			server = StandInServer.start(Integer.getInteger("standin.port"), Paths.get("stubs/server/seed.txt"));
		}
		return server;
	}

	/**
	 * The live list: editing it changes what the server answers.
	 */
	static List<Map<String, String>> table(String name) throws IOException {
		return server().table(name);
	}

	/** Runs the main looper until done holds, for at most 10 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms make the 10 s. Each round first runs the UI tasks that worker
		// threads have posted, then checks.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Replies held back this long stand for a slow network. */
	static final int SLOW = 2000;

	/** Runs step with every reply held back SLOW ms; the UI thread must not wait for one. */
	static <T> T slowly(Callable<T> step) throws Exception {
		// Applies to every request until it is reset; the finally block resets it so that a
		// failing step does not slow later tests.
		server().delayMillis = SLOW;
		try {
			long start = System.nanoTime();
			T result = step.call();
			// 2000 ms is 2,000,000,000 ns; the long factor keeps this from overflowing int once
			// SLOW passes 2147.
			assertTrue("the UI thread waited for the network", System.nanoTime() - start < SLOW * 1000000L);
			return result;
		} finally {
			server().delayMillis = 0;
		}
	}

	/**
	 * For a list screen started slowly: once its worker has the reply, the rows still wait for the
	 * UI thread (which runs here only when the test idles it) before they reach the adapter.
	 */
	static ListView filledOnUiThread(Activity screen) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.dataList);
		// Sleeps without idling the looper, so the worker has its reply but the UI tasks it posted
		// have not run yet.
		Thread.sleep(SLOW + 1000);
		assertEquals("rows were added off the UI thread", 0, list.getAdapter().getCount());
		return list;
	}

	static void waitForToast(String text) throws InterruptedException {
		// Only the latest toast counts, and a toast with the same text still left from an earlier
		// step matches at once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** An intent as the app's callers build it: extras given as key, value pairs. */
	static Intent intent(Class<? extends Activity> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras go in as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
		// the last key.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	static <T extends Activity> T start(Class<T> cls, String... extras) throws IOException {
		// Started before setup(), so requests made while the activity is created find the server
		// listening.
		server();
		return Robolectric.buildActivity(cls, intent(cls, extras)).setup().get();
	}

	/** Waits for the screen to start another, checks which, and starts it with the same intent. */
	static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		// This removes the intent that was only peeked at above.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Rebuilt with the same intent, so the new screen gets the extras its caller set.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Logs the member in as LogInPage's Member login does and returns the home screen it opens. */
	static HomePage home(Map<String, String> member) throws Exception {
		YuvaSangh login = start(YuvaSangh.class, "LoginMode", "user");
		type(login, R.id.etUserName, member.get("mobile"));
		type(login, R.id.etUserPass, member.get("password"));
		click(login, R.id.btnLogin);
		return next(login, HomePage.class);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
