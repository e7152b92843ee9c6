/*
 * Checks the home screen and the office bearer screens reached from it. Helpers read a WebView's
 * last loaded HTML, open a tab's activity with the intent its TabActivity assigned, collect the
 * names a ListView shows, and work out the expected bearers from the members table by designation
 * field, year and an optional name. Tests change the shared members table around a screen's load
 * and put it back in finally blocks, and they wait with waitFor because lists, tickers, popups and
 * photos fill in after the calls that ask for them.
 */
package com.bralevia.yuvasangh;

import static com.bralevia.yuvasangh.StandIn.click;
import static com.bralevia.yuvasangh.StandIn.filledOnUiThread;
import static com.bralevia.yuvasangh.StandIn.home;
import static com.bralevia.yuvasangh.StandIn.next;
import static com.bralevia.yuvasangh.StandIn.shown;
import static com.bralevia.yuvasangh.StandIn.slowly;
import static com.bralevia.yuvasangh.StandIn.start;
import static com.bralevia.yuvasangh.StandIn.table;
import static com.bralevia.yuvasangh.StandIn.text;
import static com.bralevia.yuvasangh.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralevia.common.MemberData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen, central and samaj, council and region office bearers. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndBearersTest {

	static String webData(android.webkit.WebView view) {
		// Only HTML passed through loadDataWithBaseURL is seen, and only that of the latest such
		// call.
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	/** Opens a tab's screen with the intent its TabActivity gives it. */
	static <T extends Activity> T tab(TabActivity host, String tag, Class<T> cls) {
		// The tab spec's content intent is the one the host would launch; setup() takes the
		// activity through create, start and resume so it loads its data as it would inside the
		// tab.
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static List<String> listed(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every item must be a MemberData; names come back in adapter order, which the tests
			// compare with table order.
			names.add(((MemberData) list.getAdapter().getItem(i)).getFldName());
		}
		return names;
	}

	static List<String> bearers(String designationField, String nameField, String name, String year) throws Exception {
		List<String> names = new ArrayList<String>();
		// A member counts when the designation field is non-empty and the year matches; an empty
		// name accepts any member, otherwise nameField must equal it. bearers("council_desc",
		// "council_name", "X", "2012-2014") keeps the 2012-2014 members of council X who hold a
		// council post.
		for (Map<String, String> m : table("members")) {
			if (!m.get(designationField).isEmpty() && m.get("year").equals(year)
					&& (name.isEmpty() || m.get(nameField).equals(name))) {
				names.add(m.get("name"));
			}
		}
		return names;
	}

	static ListView loaded(Activity screen, int expected) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.dataList);
		// The list's adapter must already be set, since its count is read directly; the wait ends
		// only on an exact count.
		waitFor(() -> list.getAdapter().getCount() == expected);
		return list;
	}

	/** The home screen once both tickers are set; the marriage list loads after the birthdays. */
	static HomePage withTickers(HomePage home) throws Exception {
		// A non-empty marriage ticker also means the birthday ticker is set, because the marriage
		// list loads after the birthdays.
		waitFor(() -> !text(home, R.id.mrgData).isEmpty());
		return home;
	}

	/** Tickers, the wish table, its SMS and the member's full profile. */
	@Test
	public void homeTickersWishSmsAndProfile() throws Exception {
		List<Map<String, String>> members = table("members");
		Map<String, String> me = members.get(0);
		// substring(4) drops the four-digit year and keeps the "-MM-dd" part, so putting another
		// year in front gives a date on today's month and day.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).substring(4);
		// Copies of existing members get today's birthday and anniversary, so the originals in the
		// table stay unchanged.
		Map<String, String> born = new LinkedHashMap<String, String>(members.get(1));
		born.put("dob", "1990" + today);
		Map<String, String> married = new LinkedHashMap<String, String>(members.get(2));
		married.put("dom", "2010" + today);
		members.add(born);
		members.add(married);
		HomePage home;
		// The rows need only be present while the tickers load; once both are set they are
		// removed, even if loading fails.
		try {
			home = withTickers(home(me));
		} finally {
			members.remove(born);
			members.remove(married);
		}
		// Each ticker lists a person as the upper-cased name, a comma, the mobile and a full stop
		// after its label.
		assertTrue(text(home, R.id.birthDayReminder).startsWith("Birth Day Today ::  "));
		assertTrue(text(home, R.id.birthDayReminder).contains(born.get("name").toUpperCase() + ", " + born.get("mobile") + "."));
		assertTrue(text(home, R.id.mrgData).startsWith("Marriage Anniversary Today ::  "));
		assertTrue(text(home, R.id.mrgData).contains(married.get("name").toUpperCase() + ", " + married.get("mobile") + "."));

		// Tapping the birthday ticker opens the yuvaInfo popup, whose WebView shows the wish
		// table.
		click(home, R.id.birthDayReminder);
		assertTrue(shown(home, R.id.yuvaInfo));
		assertTrue(webData(home.setPopUpDesc).contains(born.get("name").toUpperCase()));
		HomePage.WebAppInterface page = (HomePage.WebAppInterface) shadowOf(home.setPopUpDesc)
				.getJavascriptInterface("Android");
		// The table's script calls the bridge; on SDK 17+ only annotated methods are reachable.
		Matcher calls = Pattern.compile("Android\\.(\\w+)\\(").matcher(webData(home.setPopUpDesc));
		// showToast takes two String arguments and every other bridge method one; getMethod throws
		// if no method has that signature, which also fails the test.
		while (calls.find()) {
			assertTrue(HomePage.WebAppInterface.class.getMethod(calls.group(1), calls.group(1).equals("showToast")
					? new Class<?>[] { String.class, String.class } : new Class<?>[] { String.class })
					.isAnnotationPresent(JavascriptInterface.class));
		}
		// The bridge is called directly, as the table's script would call it for the wish button.
		page.showToast(born.get("mobile"), "Birth Day");
		Intent sms = shadowOf(home).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The SMS goes to the mobile with a leading "0", and its body is signed with the logged-in
		// member's name and city.
		assertEquals("0" + born.get("mobile"), sms.getStringExtra("address"));
		assertTrue(sms.getStringExtra("sms_body").contains("Happy Birth Day.\n\n" + me.get("name") + "-" + me.get("city")));

		// showToast1 opens the second popup, yuvaInfo1, with the member's profile and photo link.
		page.showToast1(born.get("mobile"));
		waitFor(() -> shown(home, R.id.yuvaInfo1));
		String profile = webData(home.setPopUpDesc1);
		assertTrue(profile.contains(born.get("name")));
		assertTrue(profile.contains("Mobile :" + born.get("mobile")));
		assertTrue(profile.contains("Email :" + born.get("email")));
		// The photo link sits under the server's base URL in /photos/.
		assertTrue(profile.contains(StandIn.server().baseUrl() + "/photos/"));

		// The table is emptied for the next start and refilled from this copy in finally, so later
		// tests see every member again.
		List<Map<String, String>> all = new ArrayList<Map<String, String>>(members);
		members.clear();
		try {
			HomePage nobody = withTickers(slowly(() -> start(HomePage.class, "LoginMode", "user", "UserId",
					me.get("mobile"), "userName", "name=" + me.get("name"), "city", me.get("city"))));
			// With no members at all, both tickers show their "No one" messages.
			assertEquals("No one has BirthDay Today...", text(nobody, R.id.birthDayReminder));
			assertEquals("No one has Marriage Anniversary Today...", text(nobody, R.id.mrgData));
		} finally {
			members.addAll(all);
		}
	}

	/** The bottom bar leads members to messages and guests to events. */
	@Test
	public void homeBottomBar() throws Exception {
		HomePage member = home(table("members").get(0));
		// A member's contact button leads to messages, help to feedback and exit back to the login
		// screen; a guest's contact button leads to events instead.
		click(member, R.id.btnContact);
		next(member, MessageDetails.class);
		click(member, R.id.btnHelp);
		// The feedback screen receives "user" as its usermode.
		assertEquals("user", next(member, FeedBack.class).getIntent().getStringExtra("usermode"));
		click(member, R.id.btnExit);
		next(member, LogInPage.class);
		HomePage guest = start(HomePage.class, "LoginMode", "guest", "UserId", "9876543210", "userName", "Guest");
		click(guest, R.id.btnContact);
		next(guest, EventData.class);
	}

	/** Each term's tab lists that term's bearers; a tap shows details and the photo. */
	@Test
	public void centralAndSamajTermsListBearers() throws Exception {
		HomePage home = home(table("members").get(0));
		click(home, R.id.btnCentral);
		CentralData central = next(home, CentralData.class);
		// The tab tag is written "Year 2012-14", while the members table writes the year
		// "2012-2014".
		assertEquals("Year 2012-14", central.getTabHost().getCurrentTabTag());
		CentralDataDetails current = slowly(() -> tab(central, "Year 2012-14", CentralDataDetails.class));
		filledOnUiThread(current);
		// central_name serves as both designation and name field; with an empty name every central
		// bearer of the term counts.
		List<String> expected = bearers("central_name", "central_name", "", "2012-2014");
		ListView list = loaded(current, expected.size());
		assertEquals(expected, listed(list));

		MemberData first = (MemberData) list.getAdapter().getItem(0);
		// Tapping the first bearer opens the yuvaInfo popup with the name in its title.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(shown(current, R.id.yuvaInfo));
		assertTrue(text(current, R.id.set_popup_title).contains(first.getFldName()));
		String dob = first.getFldDob();
		// A date of birth shaped yyyy-MM-dd must appear in the popup reordered as dd-MM-yyyy:
		// substring(8) is the day, substring(5, 7) the month and substring(0, 4) the year.
		assertTrue(webData(current.setPopUpDesc).contains(dob.substring(8) + "-" + dob.substring(5, 7) + "-" + dob.substring(0, 4)));
		ImageView photo = (ImageView) current.findViewById(R.id.set_pop_up_image);
		// The photo arrives after the popup opens, so the test waits for a drawable before reading
		// its bitmap.
		waitFor(() -> photo.getDrawable() != null);
		assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());

		// The earlier term's tag is written "Year 2010-2012" and lists only that term's bearers.
		CentralDataDetails previous = tab(central, "Year 2010-2012", CentralDataDetails.class);
		List<String> before = bearers("central_name", "central_name", "", "2010-2012");
		assertEquals(before, listed(loaded(previous, before.size())));

		// The samaj screen reuses CentralData and is filtered by samaj_desc.
		click(home, R.id.btnSamaj);
		CentralData samaj = next(home, CentralData.class);
		List<String> samajBearers = bearers("samaj_desc", "samaj_desc", "", "2012-2014");
		assertEquals(samajBearers, listed(loaded(tab(samaj, "Year 2012-14", CentralDataDetails.class), samajBearers.size())));
	}

	/** The master lists, then only the picked council's or region's bearers. */
	@Test
	public void councilAndRegionPickedFromMasters() throws Exception {
		HomePage home = home(table("members").get(0));
		// Each level holds its button label, master table, designation field and name field, in
		// that order.
		String[][] levels = { { "Council", "councils", "council_desc", "council_name" },
				{ "Region", "regions", "reg_desc", "reg_name" } };
		for (String[] level : levels) {
			click(home, level[0].equals("Council") ? R.id.btnCouncil : R.id.btnRegion);
			SelectMasterData select = slowly(() -> next(home, SelectMasterData.class));
			filledOnUiThread(select);
			// The picker's title names the level, and its list shows the master table's names in
			// table order.
			assertEquals("Select " + level[0], text(select, R.id.memberTitle));
			List<String> names = new ArrayList<String>();
			for (Map<String, String> row : table(level[1])) {
				names.add(row.get("name"));
			}
			ListView list = loaded(select, names.size());
			assertEquals(names, listed(list));

			// Picking the first master opens CentralData with strId set to that name, and its
			// current tab lists only that council's or region's bearers.
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			CentralData picked = next(select, CentralData.class);
			assertEquals(names.get(0), picked.strId);
			List<String> expected = bearers(level[2], level[3], names.get(0), "2012-2014");
			// A non-empty list keeps the comparison below from passing on two empty lists.
			assertTrue(expected.size() > 0);
			assertEquals(expected, listed(loaded(tab(picked, "Year 2012-14", CentralDataDetails.class), expected.size())));
		}
	}
}
