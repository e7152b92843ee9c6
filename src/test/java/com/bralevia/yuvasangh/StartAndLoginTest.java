/*
 * Robolectric tests of starting the app and logging in. They follow the splash, the news screen
 * and the login page with its ticker, pop-ups and buttons, then the member and guest login forms
 * and the forgot-password reset. Expected texts and member data come from the live tables through
 * table(). slowly() holds replies back and checks that starting a screen or clicking does not
 * block the UI thread. The password test changes a members row and writes the old value back in a
 * finally block, because the tables are shared across tests.
 */
package com.bralevia.yuvasangh;

import static com.bralevia.yuvasangh.StandIn.click;
import static com.bralevia.yuvasangh.StandIn.next;
import static com.bralevia.yuvasangh.StandIn.shown;
import static com.bralevia.yuvasangh.StandIn.slowly;
import static com.bralevia.yuvasangh.StandIn.start;
import static com.bralevia.yuvasangh.StandIn.table;
import static com.bralevia.yuvasangh.StandIn.text;
import static com.bralevia.yuvasangh.StandIn.type;
import static com.bralevia.yuvasangh.StandIn.waitFor;
import static com.bralevia.yuvasangh.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Start, the login page, member and guest login, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

	/** The README's start command runs this test, which prints what the screens show. */
	@Test
	public void launcherShowsNewsThenLoginPage() throws Exception {
		List<Map<String, String>> news = table("news");
		// The package's launch intent must name SplashScreenAnother as the launcher screen.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bralevia.yuvasangh");
		Activity splash = Robolectric.buildActivity(SplashScreenAnother.class, launch).setup().get();
		assertEquals(SplashScreenAnother.class.getName(), launch.getComponent().getClassName());
		// The splash opens nothing at once; the next screen only comes after its delay.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// A second splash, left with Back before its 5 s, opens nothing.
		Activity left = Robolectric.buildActivity(SplashScreenAnother.class, launch).setup().get();
		left.onBackPressed();
		System.out.println("Splash screen shown; waiting 5 s");
		// This is a real 5 s pause. next() then idles the main looper until the splash has started
		// the news screen.
		Thread.sleep(5000);

		// Under slowly the news screen must start without its UI thread waiting for the news
		// reply.
		Activity newsScreen = slowly(() -> next(splash, news_show_continueActivity.class));
		int[] items = { R.id.news2, R.id.news3, R.id.news4, R.id.news5, R.id.news6 };
		waitFor(() -> !text(newsScreen, R.id.news2).isEmpty());
		System.out.println("News screen:");
		for (int i = 0; i < items.length; i++) {
			// The five views show news rows 1 to 5: with i = 0, row 1 is compared with news2. Row
			// 0 is not checked here.
			assertEquals(news.get(i + 1).get("news"), text(newsScreen, items[i]).trim());
			System.out.println("  " + text(newsScreen, items[i]).trim());
		}

		click(newsScreen, R.id.continuebtn);
		Activity login = next(newsScreen, LogInPage.class);
		// The ticker is filled after a load, so the test waits for text before reading it.
		waitFor(() -> !text(login, R.id.alertNews).isEmpty());
		System.out.println("Login page ticker:" + text(login, R.id.alertNews).replace("\n", " | "));
		System.out.println("Login page buttons: " + text(login, R.id.btnLogIn) + ", " + text(login, R.id.btnGuest));
		// Checked last, so the splash left with Back has had the whole run to start something and
		// still opened nothing.
		assertNull(shadowOf(left).peekNextStartedActivity());
	}

	@Test
	public void loginPageTickerPopUpsContactAndLoginButtons() throws Exception {
		// A Wi-Fi-only tablet has no mobile network at all.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile network info at all and Wi-Fi connected, the login page must still load.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		LogInPage login = slowly(() -> start(LogInPage.class));
		List<Map<String, String>> news = table("news");
		// Each news row is added to the ticker after a newline. The wait ends once the last row
		// has been appended.
		waitFor(() -> text(login, R.id.alertNews).endsWith("\n" + news.get(news.size() - 1).get("news")));
		for (Map<String, String> item : news) {
			assertTrue(text(login, R.id.alertNews).contains("\n" + item.get("news")));
		}

		click(login, R.id.btnAboutUs);
		assertTrue(shown(login, R.id.yuvaInfo));
		// The pop-up text is loaded into setPopUpDesc with loadDataWithBaseURL, and the shadow
		// records the last data passed.
		assertTrue(shadowOf(login.setPopUpDesc).getLastLoadDataWithBaseURL().data.contains("About"));
		login.onBackPressed();
		assertFalse(shown(login, R.id.yuvaInfo));
		// Back closes the open pop-up instead of finishing the page.
		assertFalse(login.isFinishing());
		click(login, R.id.btnHelp);
		assertTrue(shadowOf(login.setPopUpDesc).getLastLoadDataWithBaseURL().data.contains("Contact Us"));
		click(login, R.id.btnClosePopUp);
		assertFalse(shown(login, R.id.yuvaInfo));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
		// Stored login values are set first, so the check below shows that Contact empties them.
		prefs.edit().putString("LoginUserName", "9000000000").putString("UserID", "Someone").commit();
		click(login, R.id.btnContact);
		assertEquals("", prefs.getString("LoginUserName", null));
		assertEquals("", prefs.getString("UserID", null));
		// FeedBack opened from the login page gets usermode "none".
		assertEquals("none", next(login, FeedBack.class).getIntent().getStringExtra("usermode"));

		click(login, R.id.btnLogIn);
		// The two buttons open the same YuvaSangh form, one in "user" mode and one in "guest"
		// mode.
		assertEquals("user", next(login, YuvaSangh.class).strLoginMode);
		click(login, R.id.btnGuest);
		assertEquals("guest", next(login, YuvaSangh.class).strLoginMode);
	}

	static YuvaSangh loginScreen(String mode) throws Exception {
		return start(YuvaSangh.class, "LoginMode", mode);
	}

	/** A success path closes its own progress dialog and shows no error toast on the way. */
	static void closedWithoutToast(ProgressDialog dialog, int toastsBefore) throws Exception {
		// Waits until the dialog is dismissed. An unchanged toast count then shows that no toast
		// appeared after toastsBefore was taken.
		waitFor(() -> !dialog.isShowing());
		assertEquals(toastsBefore, ShadowToast.shownToastCount());
	}

	/** Checks in turn, then a right password opens HomePage and stores the member. */
	@Test
	public void memberLogin() throws Exception {
		Map<String, String> member = table("members").get(0);
		// The login form is started with slow replies, and starting it must not block the UI
		// thread.
		YuvaSangh screen = slowly(() -> loginScreen("user"));
		type(screen, R.id.etUserName, "");
		click(screen, R.id.btnLogin);
		waitForToast("Please Enter User ID.");
		type(screen, R.id.etUserName, member.get("mobile"));
		click(screen, R.id.btnLogin);
		waitForToast("Please Enter Password");
		// Appending "x" gives a wrong password for a known mobile number, so the mismatch toast is
		// expected, not the empty-field ones.
		type(screen, R.id.etUserPass, member.get("password") + "x");
		click(screen, R.id.btnLogin);
		waitForToast("Please enter correct  your User ID or Password");

		type(screen, R.id.etUserPass, member.get("password"));
		// The count is taken just before the successful click, so any error toast from this
		// attempt would raise it.
		int toasts = ShadowToast.shownToastCount();
		click(screen, R.id.btnLogin);
		HomePage home = next(screen, HomePage.class);
		// HomePage is awaited first, and the login form must then close its own progress dialog.
		closedWithoutToast(screen.progressDialog, toasts);
		assertEquals("user", home.strLoginMode);
		assertEquals(member.get("mobile"), home.strUserId);
		// HomePage keeps the name with a "name=" prefix, while the preferences hold the bare name
		// under "UserID".
		assertEquals("name=" + member.get("name"), home.strUserName);
		assertEquals(member.get("city"), home.strCity);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
		assertEquals(member.get("mobile"), prefs.getString("LoginUserName", null));
		assertEquals(member.get("name"), prefs.getString("UserID", null));
		assertEquals(member.get("email"), prefs.getString("Email", null));
		assertEquals(member.get("city"), prefs.getString("city", null));

		// The Contact button on the login form opens the yuvaInfo pop-up, and Back closes it.
		click(screen, R.id.btnContact);
		assertTrue(shown(screen, R.id.yuvaInfo));
		screen.onBackPressed();
		assertFalse(shown(screen, R.id.yuvaInfo));
	}

	@Test
	public void guestLoginNeedsTenDigits() throws Exception {
		YuvaSangh screen = loginScreen("guest");
		// In guest mode the password field is hidden, and only the mobile number is checked.
		assertFalse(shown(screen, R.id.etUserPass));
		type(screen, R.id.etUserName, "12345");
		click(screen, R.id.btnLogin);
		waitForToast("Mobile Number Must Be 10 Digits.");
		type(screen, R.id.etUserName, "9876543210");
		click(screen, R.id.btnLogin);
		HomePage home = next(screen, HomePage.class);
		assertEquals("guest", home.strLoginMode);
		// A guest always gets the name "Guest", and the mobile number is kept as the user id.
		assertEquals("Guest", home.strUserName);
		assertEquals("9876543210", home.strUserId);
	}

	/** The new password is stored by the service and then logs in. */
	@Test
	public void forgotPasswordChangesIt() throws Exception {
		List<Map<String, String>> members = table("members");
		// The last members row is changed, and its old password is kept for the restore in
		// finally.
		Map<String, String> member = members.get(members.size() - 1);
		String old = member.get("password");
		try {
			YuvaSangh screen = loginScreen("user");
			// Forgot-password mode relabels the login button "Reset Password".
			click(screen, R.id.btnForgotPass);
			assertEquals("Reset Password", text(screen, R.id.btnLogin));
			// A number with no members row gives the not-exist toast.
			type(screen, R.id.etUserName, "9111111111");
			click(screen, R.id.btnLogin);
			waitForToast("User ID is Not Exist...");
			type(screen, R.id.etUserName, member.get("mobile"));
			int toasts = ShadowToast.shownToastCount();
			click(screen, R.id.btnLogin);
			ForgetPassword reset = next(screen, ForgetPassword.class);
			closedWithoutToast(screen.progressDialog, toasts);
			// The reset screen receives the number entered on the login form.
			assertEquals(member.get("mobile"), text(reset, R.id.etUserName));

			type(reset, R.id.etUserPass1, "new1");
			type(reset, R.id.etUserPass2, "new2");
			click(reset, R.id.btnReset);
			// Two different new passwords are refused before anything is sent.
			waitForToast("Password Not Match Re - Enter");
			type(reset, R.id.etUserPass1, "new1");
			type(reset, R.id.etUserPass2, "new1");
			toasts = ShadowToast.shownToastCount();
			click(reset, R.id.btnReset);
			// A successful reset returns to LogInPage.
			next(reset, LogInPage.class);
			closedWithoutToast(reset.progressDialog, toasts);

			// Logging in on a new form with "new1" shows the service stored the new password.
			YuvaSangh again = loginScreen("user");
			type(again, R.id.etUserName, member.get("mobile"));
			type(again, R.id.etUserPass, "new1");
			click(again, R.id.btnLogin);
			next(again, HomePage.class);
		} finally {
			// The password is put back on the live members rows matched by mobile, even when an
			// assert failed, so later tests can log in with the seeded password.
			for (Map<String, String> row : members) {
				if (row.get("mobile").equals(member.get("mobile"))) {
					row.put("password", old);
				}
			}
		}
	}
}
