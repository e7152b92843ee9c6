/*
 * Robolectric tests that drive the mission screens from a member's home page, the four event tabs
 * and the create-event form, and compare what the screens show with rows read through table(). The
 * StandIn helpers start each screen with string extras, and next() waits for the intent a screen
 * starts and then launches it. waitFor keeps idling the main looper, so loads on worker threads
 * reach the views. The table lists are the live rows that the service answers from, and the server
 * is started only once. Any test that changes a table therefore puts the rows back in a finally
 * block.
 */
package com.bralevia.yuvasangh;

import static com.bralevia.yuvasangh.StandIn.home;
import static com.bralevia.yuvasangh.HomeAndBearersTest.tab;
import static com.bralevia.yuvasangh.StandIn.click;
import static com.bralevia.yuvasangh.StandIn.filledOnUiThread;
import static com.bralevia.yuvasangh.StandIn.next;
import static com.bralevia.yuvasangh.StandIn.shown;
import static com.bralevia.yuvasangh.StandIn.slowly;
import static com.bralevia.yuvasangh.StandIn.start;
import static com.bralevia.yuvasangh.StandIn.table;
import static com.bralevia.yuvasangh.StandIn.text;
import static com.bralevia.yuvasangh.StandIn.waitFor;
import static com.bralevia.yuvasangh.StandIn.waitForToast;
import static com.bralevia.yuvasangh.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;

import com.bralevia.common.EventMaster;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Missions, the events tabs, creating an event. */
@RunWith(RobolectricTestRunner.class)
public class MissionsAndEventsTest {

	@Test
	public void missionsOpenDetailsEventsAndCreateForMembersOnly() throws Exception {
		// home() signs in through the member login form with the first members row, so the mission
		// screens run in "user" mode.
		HomePage home = home(table("members").get(0));
		click(home, R.id.btnMission);
		MissionData missions = next(home, MissionData.class);
		// The mission buttons carry their mission number: btn3 must send "3" as the missionTag
		// extra.
		click(missions, R.id.btn3);
		MissionDetails details = next(missions, MissionDetails.class);
		assertEquals("3", details.getIntent().getStringExtra("missionTag"));
		assertEquals("user", details.strLoginMode);
		String shown = text(details, R.id.missionDetails);
		// The expected label is read from the clicked button rather than written out, so the check
		// holds whatever text the button shows.
		assertTrue(shown.contains("Mission Name : " + ((Button) missions.findViewById(R.id.btn3)).getText()));
		assertTrue(shown.contains("Health & Disaster"));
		assertTrue(shown.contains("Suresh Desai-Mumbai"));
		click(details, R.id.btnHelp);
		// getNextStartedActivity removes the intent it returns, so the next() after the Contact
		// click sees only the screen that click started.
		next(details, EventData.class);
		click(details, R.id.btnContact);
		next(details, CreateEvent.class);

		// A guest screen is started directly, with the guest's id and name carried as extras and
		// no login.
		MissionData guestMissions = start(MissionData.class, "LoginMode", "guest", "UserId", "9876543210", "userName", "Guest");
		click(guestMissions, R.id.btn14);
		// In guest mode the Contact button, which opens CreateEvent for a member, is hidden.
		assertFalse(shown(next(guestMissions, MissionDetails.class), R.id.btnContact));
	}

	/** The events tab's list once loaded (or its empty-range toast shown); Current opens first. */
	static ListView eventList(String tag) throws Exception {
		// Clearing the last toast keeps a toast from an earlier call from ending the wait below
		// before this list has loaded.
		ShadowToast.reset();
		EventData events = start(EventData.class, "LoginMode", "user", "UserId", "9800000001");
		assertEquals("Current Events", events.getTabHost().getCurrentTabTag());
		ListView list = (ListView) tab(events, tag, EventManager.class).findViewById(R.id.dataList);
		// A range with events fills the adapter; an empty range shows a toast instead. Either one
		// ends the wait, and waitFor fails after about 10 s.
		waitFor(() -> list.getAdapter().getCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
		return list;
	}

	/**
	 * Titles come in adapter order. The list is empty when the range gave only the toast.
	 */
	static List<String> eventTitles(String tag) throws Exception {
		ListView list = eventList(tag);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((EventMaster) list.getAdapter().getItem(i)).getFldEventTitle());
		}
		return titles;
	}

	/**
	 * Searches the live events rows, so rows that another test added are found too. Gives null
	 * when no row has that id.
	 */
	static String title(String evtId) throws Exception {
		for (Map<String, String> event : table("events")) {
			if (event.get("evt_id").equals(evtId)) {
				return event.get("evt_title");
			}
		}
		return null;
	}

	/** Each tab lists its range; an event opens its details without comments. */
	@Test
	public void eventTabsListTheirRanges() throws Exception {
		EventData events = start(EventData.class, "LoginMode", "user", "UserId", "9800000001");
		// Replies are held back SLOW ms. Switching to Past Events must not block the UI thread,
		// and filledOnUiThread checks that no rows reach the adapter until the main looper is
		// idled.
		filledOnUiThread(slowly(() -> tab(events, "Past Events", EventManager.class)));
		// eventTitles starts its own EventData, so these lists come from fresh screens with no
		// delay.
		List<String> past = eventTitles("Past Events");
		assertTrue(past.contains(title("1")));
		assertFalse(past.contains(title("2")));
		assertTrue(eventTitles("Up Coming Events").contains(title("3")));
		// Next month and later start from the month after this one, in the next year in December.
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		// Calendar.MONTH counts from 0, hence the +1, and the day is always 31 with no zero
		// padding. Run in January 2026, next is February, so endOfNext is "2026-2-31", compared
		// only as text.
		String endOfNext = next.get(Calendar.YEAR) + "-" + (next.get(Calendar.MONTH) + 1) + "-31";
		assertEquals(endOfNext, ((EventManager) eventList("Next Month Events").getContext()).strLastDate);
		// Next Month ends on the same string that Up Coming starts from.
		assertEquals(endOfNext, ((EventManager) eventList("Up Coming Events").getContext()).strDate);
		List<Map<String, String>> rows = table("events");
		List<Map<String, String>> all = new ArrayList<Map<String, String>>(rows);
		// Clearing the live list empties the events table for the service, and the copy keeps the
		// rows for restoring.
		rows.clear();
		try {
			assertEquals(new ArrayList<String>(), eventTitles("Next Month Events"));
			assertEquals("No Events To Display...", ShadowToast.getTextOfLatestToast());
		} finally {
			// Restored even when an assert fails, so later tests still find the seeded events.
			rows.addAll(all);
		}

		ListView list = eventList("Current Events");
		int at = 0;
		// Assumes event 2 is listed under Current, and finds its position by comparing titles.
		while (!((EventMaster) list.getAdapter().getItem(at)).getFldEventTitle().equals(title("2"))) {
			at++;
		}
		// Passing a row view built by the adapter makes the list call its item click listener as a
		// tap would.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
		EventDetails details = next((EventManager) list.getContext(), EventDetails.class);
		// An event opened from the list has message id "0", and its comment box and invite button
		// stay hidden.
		assertEquals("0", details.strMsgId);
		assertTrue(text(details, R.id.eventDetails).contains("Event Name : " + title("2")));
		assertFalse(shown(details, R.id.etCommnets));
		assertFalse(shown(details, R.id.btnInvite));
	}

	/**
	 * Calendar.add rolls over month ends: an offset of 2 on 2025-3-30 gives "2025-4-1 ".
	 */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		// As the date picker writes it: no padding, a trailing space.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) + " ";
	}

	/** The checks in turn, then the event is added and listed. */
	@Test
	public void createEventChecksThenAdds() throws Exception {
		// The "name=" prefix matches the form in which HomePage keeps strUserName after a member
		// login.
		CreateEvent create = start(CreateEvent.class, "LoginMode", "user", "UserId", "9800000001", "userName",
				"name=Ravi Patel");
		// Each click shows the first check that fails, and the fields are filled one at a time in
		// the order the checks run.
		click(create, R.id.btnCreate);
		waitForToast("Please Enter Title For Event.");
		type(create, R.id.etEventTitle, "Tree Planting Drive");
		click(create, R.id.btnCreate);
		waitForToast("Please Provide Some Details For Event.");
		type(create, R.id.etEventDesc, "Plant trees near the lake");
		click(create, R.id.btnCreate);
		waitForToast("Please Select Event Due Date.");
		type(create, R.id.etEventDueDate, day(2));
		click(create, R.id.btnCreate);
		waitForToast("Please Select Event Finish Date.");
		// A finish date of tomorrow against a due date two days on trips the start-after-last
		// check.
		type(create, R.id.etEventEndDate, day(1));
		click(create, R.id.btnCreate);
		waitForToast("Start Date Can't Be After Last Date...");
		// A due date of yesterday passes the order check but is refused as a past date, and the
		// field is cleared.
		type(create, R.id.etEventDueDate, day(-1));
		click(create, R.id.btnCreate);
		waitForToast("You can not create Previous date Event");
		assertEquals("", text(create, R.id.etEventDueDate));

		// Due today and finishing tomorrow passes every check.
		type(create, R.id.etEventDueDate, day(0));
		// Adding the event runs with slow replies, and the click must return without the UI thread
		// waiting for the network.
		slowly(() -> create.findViewById(R.id.btnCreate).performClick());
		waitForToast("Event Created...");
		assertTrue(create.isFinishing());
		// add() appends, so the newest row is the last one in the list.
		Map<String, String> added = table("events").get(table("events").size() - 1);
		assertEquals("Tree Planting Drive", added.get("evt_title"));
		// The stored due date is padded yyyy-MM-dd, unlike the unpadded text with a trailing space
		// that was typed.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), added.get("evt_duedate"));
		// A due date of today falls in the Current Events range, so the new event is listed there.
		assertTrue(eventTitles("Current Events").contains("Tree Planting Drive"));
	}
}
