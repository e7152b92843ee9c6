/*
 * Drives the blood group search screen under Robolectric. search() starts it as a guest and waits
 * for its state and blood group spinners to fill, and pick() selects an item and waits until the
 * screen has kept that item's id. The tests then walk the validation toasts in their fixed order,
 * compare the donor list with the donors table, open a donor's details and check the urgent SMS
 * intent, then cover the no-match dialog and failed lookups. Spinner and list data arrive after
 * the call that asks for them, so each step waits with waitFor before it asserts.
 */
package com.bralevia.yuvasangh;

import static com.bralevia.yuvasangh.StandIn.click;
import static com.bralevia.yuvasangh.StandIn.next;
import static com.bralevia.yuvasangh.StandIn.shown;
import static com.bralevia.yuvasangh.StandIn.start;
import static com.bralevia.yuvasangh.StandIn.table;
import static com.bralevia.yuvasangh.StandIn.text;
import static com.bralevia.yuvasangh.StandIn.type;
import static com.bralevia.yuvasangh.StandIn.waitFor;
import static com.bralevia.yuvasangh.StandIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.bralevia.common.showMembersActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Blood group search and the urgent-blood SMS. */
@RunWith(RobolectricTestRunner.class)
public class BloodSearchTest {

	/**
	 * Selects the item as the screen itself does (setSelection with animate false tells the listener
	 * at once; the one-argument form told it twice under Robolectric, loading the cities twice), then
	 * waits until the listener has kept the item's id.
	 */
	static void pick(search_bgActivity search, int spinnerId, String item) throws Exception {
		// More than one entry means the items have arrived; search() shows the state spinner holds
		// one entry beyond the states table.
		Spinner spinner = (Spinner) search.findViewById(spinnerId);
		waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
		int at = 0;
		// Finds the item's position by its text; the loop stops only on a match, so the item must
		// be in the adapter.
		while (!spinner.getAdapter().getItem(at).equals(item)) {
			at++;
		}
		spinner.setSelection(at, false);
		assertEquals(item, spinner.getSelectedItem());
		// A copy of the position is needed because the lambda below can only capture an
		// effectively final variable, and at changes in the loop.
		int picked = at;
		// Each spinner has its own id array, indexed like its adapter, so the wait compares the id
		// the screen kept for that spinner with the id at the picked position; picking "Gujarat"
		// at position p waits for STATEID to equal statesIds[p].
		waitFor(() -> spinnerId == R.id.statespinner ? search.STATEID.equals(search.statesIds[picked])
				: spinnerId == R.id.cityspinner ? search.CITYID.equals(search.cityIds[picked])
				: search.BGID.equals(search.bgIds[picked]));
	}

	static search_bgActivity search() throws Exception {
		search_bgActivity search = start(search_bgActivity.class, "LoginMode", "guest", "UserId", "9876543210", "userName", "Guest");
		Spinner states = (Spinner) search.findViewById(R.id.statespinner);
		// The state spinner holds one entry more than the states table has rows.
		int choices = 1 + table("states").size();
		Spinner groups = (Spinner) search.findViewById(R.id.bgspinner1);
		// The two adapters are handed to the UI thread one after the other.
		waitFor(() -> states.getAdapter() != null && groups.getAdapter() != null);
		assertEquals(choices, states.getAdapter().getCount());
		assertEquals(9, groups.getAdapter().getCount());
		return search;
	}

	/** The checks in turn, exactly the matching donors, a donor's details, then the SMS to the ticked one. */
	@Test
	public void searchListsMatchingDonorsAndSendsUrgentSms() throws Exception {
		// Each step's toast proves the screen checked one more field: a state with no cities, then
		// no city, then no blood group, before the search goes through.
		search_bgActivity search = search();
		pick(search, R.id.statespinner, "Goa");
		waitForToast("No Particular City available for this State..!");
		pick(search, R.id.statespinner, "Gujarat");
		Spinner cities = (Spinner) search.findViewById(R.id.cityspinner);
		// Gujarat's city spinner is expected to hold three entries once its cities are loaded.
		waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
		click(search, R.id.search);
		waitForToast("Please Select your City first.!");
		pick(search, R.id.cityspinner, "Ahmedabad");
		click(search, R.id.search);
		waitForToast("Please Select Blood Group first.!");
		pick(search, R.id.bgspinner1, "A+");
		click(search, R.id.search);
		showMembersActivity donors = next(search, showMembersActivity.class);
		ListView list = (ListView) donors.findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter() != null);
		List<Map<String, String>> expected = new ArrayList<Map<String, String>>();
		for (Map<String, String> donor : table("donors")) {
			// The test treats Gujarat, Ahmedabad and A+ as id "1" in the donors table, so the
			// expected donors are the rows whose three ids are all "1".
			if (donor.get("StateID").equals("1") && donor.get("CityId").equals("1") && donor.get("BloodId").equals("1")) {
				expected.add(donor);
			}
		}
		// Only the count is compared here, but the checks below read expected.get(1) for list
		// position 1, so the list must keep the table's order.
		assertEquals(expected.size(), list.getAdapter().getCount());

		// A view is built for position 1 just to pass to performItemClick; the tap should open the
		// member_detail panel for that donor.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		assertTrue(shown(donors, R.id.member_detail));
		assertEquals("Name : " + expected.get(1).get("NAME"), text(donors, R.id.nameTV));
		assertEquals("Contact No : " + expected.get(1).get("Mobile"), text(donors, R.id.mobilenoTV));
		assertEquals("Address : " + expected.get(1).get("ADDRESS"), text(donors, R.id.AddressTV));
		assertEquals("City : " + expected.get(1).get("City"), text(donors, R.id.cityTV));

		((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkBox1)).performClick();
		// The box was ticked on a newly built row view, yet the SMS below must go to exactly that
		// donor, so the tick has to be kept with the row's data.
		click(donors, R.id.findSelected);
		assertTrue(shown(donors, R.id.msg_template));
		type(donors, R.id.mtnameTV, "Kunal Shah");
		type(donors, R.id.mtcityTV, "Ahmedabad");
		type(donors, R.id.mtmobilenoTV, "9812345678");
		click(donors, R.id.mtok);
		Intent sms = shadowOf(donors).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The recipient is the donor's mobile with a leading "0", followed by a ";".
		assertEquals("smsto:0" + expected.get(1).get("Mobile") + ";", sms.getDataString());
		// The body must start with the typed name, city in brackets and mobile, followed by the
		// blood group written as "A+ve".
		assertTrue(sms.getStringExtra("sms_body").startsWith("Dear member,I Kunal Shah (Ahmedabad),9812345678 require Urgent A+ve Blood"));
	}

	/** No match gives its dialog; a failed city or donor lookup says so and closes the screen. */
	@Test
	public void searchWithNoMatchOrFailureSaysSo() throws Exception {
		search_bgActivity search = search();
		pick(search, R.id.statespinner, "Maharashtra");
		pick(search, R.id.cityspinner, "Pune");
		pick(search, R.id.bgspinner1, "A+");
		click(search, R.id.search);
		// The donor screen opens even when nothing matches, and the "No Result Found..!" dialog
		// appears on it afterwards.
		next(search, showMembersActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Result Found..!", shadowOf(none).getTitle().toString());

		// While the server's failing flag is set, lookups fail; the finally block clears it so
		// later tests see a working service.
		StandIn.server().failing = true;
		try {
			// The cities of Maharashtra must not stay on offer for Gujarat.
			pick(search, R.id.statespinner, "Gujarat");
			// A failed city lookup shows the retry toast and closes the search screen.
			waitForToast("Please Try Again.");
			assertTrue(search.isFinishing());
			// The toast record is cleared so the next wait cannot be met by the toast already
			// shown.
			ShadowToast.reset();
			// The donor screen is started directly with the same ids as Gujarat, Ahmedabad and A+,
			// so only the donor lookup can fail.
			showMembersActivity donors = start(showMembersActivity.class, "CITYID", "1", "STATEID", "1", "BGID", "1",
					"bloodGroup", "A+");
			waitForToast("Please Try Again.");
			assertTrue(donors.isFinishing());
		} finally {
			// Cleared even when an assertion fails, since other tests share the server.
			StandIn.server().failing = false;
		}
	}
}
