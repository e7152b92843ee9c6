/*
 * Covers sending a message to member categories, the inbox and sent boxes with comments, feedback
 * from each way in, and the all-feedback list with admin replies. Helpers find a member by mobile,
 * tick a category row, open a message tab, open the feedback screen from a given screen and send
 * it, and open the feedback list under a given login. The tests share the rows returned by
 * table(); where a test edits them it puts them back in a finally block so later tests see the
 * original data.
 */
package com.bralevia.yuvasangh;

import static com.bralevia.yuvasangh.HomeAndBearersTest.loaded;
import static com.bralevia.yuvasangh.HomeAndBearersTest.tab;
import static com.bralevia.yuvasangh.HomeAndBearersTest.webData;
import static com.bralevia.yuvasangh.StandIn.click;
import static com.bralevia.yuvasangh.StandIn.filledOnUiThread;
import static com.bralevia.yuvasangh.StandIn.home;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevia.common.MessageDataClass;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Send message, my messages and comments, feedback, all feedback with the admin reply. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndFeedbackTest {

	/**
	 * Returns the first member with that mobile, or null when none has it.
	 */
	static Map<String, String> member(String mobile) throws Exception {
		for (Map<String, String> row : table("members")) {
			if (row.get("mobile").equals(mobile)) {
				return row;
			}
		}
		return null;
	}

	static void tick(ListView list, int position) {
		((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cbBox)).performClick();
	}

	/** The ticked categories' mobiles go out with the message. */
	@Test
	public void sendMessageToTickedCategories() throws Exception {
		HomePage home = home(member("9800000001"));
		click(home, R.id.btnContact);
		MessageDetails send = next(home, MessageDetails.class);
		// Sending checks the message text before the recipients, each with its own toast.
		click(send, R.id.btnSend);
		waitForToast("Please Write Message To Send ...");
		type(send, R.id.editText1, "Samaj meeting tomorrow at ten");
		click(send, R.id.btnSend);
		waitForToast("Please Select Reciepint For Message..");

		ListView categories = (ListView) send.findViewById(R.id.memberList);
		// Rows 7 and 4 are ticked out of order, but the expected ids follow the loop below, samaj
		// bearers first and then the central President.
		tick(categories, 7);
		tick(categories, 4);
		click(send, R.id.btnSend);
		waitForToast("Message Sent Successfully ...");
		String expected = "";
		for (String[] level : new String[][] { { "samaj_desc", "" }, { "central_name", "President" } }) {
			for (Map<String, String> row : table("members")) {
				// With an empty second value any non-empty field counts; otherwise the field must
				// match it ignoring case.
				boolean in = level[1].isEmpty() ? !row.get(level[0]).isEmpty() : row.get(level[0]).equalsIgnoreCase(level[1]);
				// contains skips mobiles already collected, and ids are joined with "_": members a
				// and b with samaj posts, then president c, give "a_b_c".
				if (in && !expected.contains(row.get("mobile"))) {
					expected += (expected.isEmpty() ? "" : "_") + row.get("mobile");
				}
			}
		}
		List<Map<String, String>> messages = table("messages");
		Map<String, String> sent = messages.get(messages.size() - 1);
		assertEquals(expected, sent.get("receiver_id"));
		assertEquals("Samaj meeting tomorrow at ten", sent.get("msg_description"));
		// The sender is the logged-in member's mobile.
		assertEquals("9800000001", sent.get("sender_id"));

		MessageDetails guest = start(MessageDetails.class, "LoginMode", "guest", "UserId", "9876543210", "userName", "Guest");
		// A guest cannot send, so the send button starts disabled.
		assertFalse(guest.findViewById(R.id.btnSend).isEnabled());

		// A category with no one in it is skipped, not the ids already collected, and an id inside
		// a longer one is a recipient of its own.
		List<Map<String, String>> members = table("members");
		// Removing this member empties one category, and the eight-digit copy added at the end is
		// contained in longer ids, so it must still be listed in its own right.
		Map<String, String> onlySamajSecretary = member("9800000009");
		int at = members.indexOf(onlySamajSecretary);
		Map<String, String> shortId = new LinkedHashMap<String, String>(member("9800000008"));
		shortId.put("mobile", "98000000");
		members.remove(at);
		members.add(shortId);
		try {
			MessageDetails again = start(MessageDetails.class, "LoginMode", "user", "UserId", "9800000001", "userName",
					"name=Ravi Patel");
			type(again, R.id.editText1, "Samaj office bearers meet at six");
			ListView list = (ListView) again.findViewById(R.id.memberList);
			tick(list, 10);
			tick(list, 14);
			// The success toast from the first send is cleared so the wait below needs a new one.
			ShadowToast.reset();
			click(again, R.id.btnSend);
			waitForToast("Message Sent Successfully ...");
			// Ticking rows 10 and 14 gives the two remaining members in table order, with the
			// short id last because it was appended.
			assertEquals("9800000008_9800000014_98000000", messages.get(messages.size() - 1).get("receiver_id"));
		} finally {
			members.remove(shortId);
			// The member goes back to its old index so table order is unchanged.
			members.add(at, onlySamajSecretary);
		}
	}

	static ListView box(MyMessage messages, String tag) throws Exception {
		// The tab screen is built, filled, and awaited until its list has at least one message.
		ListView list = filledOnUiThread(slowly(() -> tab(messages, tag, MessageData.class)));
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** Inbox and sent list the message; it opens with its comments; a comment is posted. */
	@Test
	public void myMessagesAndComments() throws Exception {
		Map<String, String> message = table("messages").get(0);
		Map<String, String> sender = member(message.get("sender_id"));
		// The recipient is the first of the "_"-joined ids in receiver_id.
		Map<String, String> recipient = member(message.get("receiver_id").split("_")[0]);

		MessageDetails senderScreen = start(MessageDetails.class, "LoginMode", "user", "UserId", sender.get("mobile"),
				"userName", "name=" + sender.get("name"));
		click(senderScreen, R.id.btnMsg);
		ListView sent = box(next(senderScreen, MyMessage.class), "Sent");
		assertEquals(message.get("msg_description"), ((MessageDataClass) sent.getAdapter().getItem(0)).getMessage_body());

		MessageDetails recipientScreen = start(MessageDetails.class, "LoginMode", "user", "UserId",
				recipient.get("mobile"), "userName", "name=" + recipient.get("name"));
		click(recipientScreen, R.id.btnMsg);
		MyMessage mine = next(recipientScreen, MyMessage.class);
		ListView inbox = box(mine, "Inbox");
		String body = message.get("msg_description");
		TextView row = (TextView) inbox.getAdapter().getView(0, null, inbox).findViewById(R.id.memberName);
		// Inbox rows show at most 30 characters followed by "...": a 45-character body shows its
		// first 30, while a 20-character body shows unchanged.
		assertEquals(body.length() > 30 ? body.substring(0, 30) + "..." : body, row.getText().toString());

		// The list's context is the tab's activity, which is where the details screen is started
		// from.
		Activity messages = (Activity) inbox.getContext();
		inbox.performItemClick(inbox.getAdapter().getView(0, null, inbox), 0, 0);
		EventDetails details = next(messages, EventDetails.class);
		assertTrue(text(details, R.id.eventDetails).contains("From : " + sender.get("name")));
		assertTrue(text(details, R.id.eventDetails).contains(message.get("msg_createdate")));
		assertTrue(text(details, R.id.eventDetails).contains(body));
		// The comments arrive after the details screen opens, so the test waits for the WebView to
		// hold the "Comments" heading.
		waitFor(() -> webData(details.tvMessageComments) != null && webData(details.tvMessageComments).contains("Comments"));

		// The first click turns the button into "Post" and shows the comment field; the second
		// posts and turns it back into "Add Comment".
		click(details, R.id.btnInvite);
		assertEquals("Post", text(details, R.id.btnInvite));
		type(details, R.id.etCommnets, "Count me in, see you there");
		click(details, R.id.btnInvite);
		waitFor(() -> webData(details.tvMessageComments).contains("Count me in, see you there"));
		// The new comment is signed with the recipient's name, which closes its div.
		assertTrue(webData(details.tvMessageComments).contains(recipient.get("name") + "</div>"));
		assertEquals("Add Comment", text(details, R.id.btnInvite));
	}

	static FeedBack feedbackFrom(Activity screen) throws Exception {
		// The home screen reaches feedback through its help button; every other screen passed here
		// uses its contact button.
		click(screen, screen instanceof HomePage ? R.id.btnHelp : R.id.btnContact);
		return next(screen, FeedBack.class);
	}

	/** Sends good feedback and presses the thank-you dialog's OK. */
	static void sendAndOk(FeedBack feedback) throws Exception {
		type(feedback, R.id.feedDesc, "Please add a calendar view");
		slowly(() -> feedback.findViewById(R.id.btnCreate).performClick());
		// The wait also checks the title, so a thank-you dialog left from an earlier send cannot
		// end it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Your Feedback is successfully Sent.!"
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Pressing OK leads to the login screen.
		next(feedback, LogInPage.class);
	}

	/** Member fields come from the login; the checks; sending, and OK from every way in. */
	@Test
	public void feedbackChecksSendsAndOkFromEveryEntry() throws Exception {
		Map<String, String> me = member("9800000001");
		// A logged-in member's name and mobile are filled in and the mobile is locked.
		FeedBack feedback = feedbackFrom(home(me));
		assertEquals(me.get("name"), text(feedback, R.id.feedSender));
		assertEquals(me.get("mobile"), text(feedback, R.id.feedMobile));
		assertFalse(feedback.findViewById(R.id.feedMobile).isEnabled());
		click(feedback, R.id.btnCreate);
		waitForToast("Please Give Your Feedback.");
		sendAndOk(feedback);
		Map<String, String> stored = table("feedback").get(table("feedback").size() - 1);
		assertEquals(me.get("mobile"), stored.get("sender_mobile"));
		assertEquals("Please add a calendar view", stored.get("description"));

		// A guest must type everything; the mobile is checked for ten digits before the name is
		// checked.
		FeedBack guest = feedbackFrom(start(HomePage.class, "LoginMode", "guest", "UserId", "9876543210", "userName", "Guest"));
		assertEquals("", text(guest, R.id.feedSender));
		type(guest, R.id.feedMobile, "12345");
		click(guest, R.id.btnCreate);
		waitForToast("Please Enter Your Contact Number In 10 Digits Only.");
		type(guest, R.id.feedMobile, "9876543210");
		type(guest, R.id.feedDesc, "x");
		click(guest, R.id.btnCreate);
		waitForToast("Please Provide your Name.");
		type(guest, R.id.feedSender, "Visiting Guest");
		// The earlier thank-you dialog is cleared so sendAndOk waits for this send's dialog.
		ShadowAlertDialog.reset();
		sendAndOk(guest);

		// Starting from the login screen, nobody is logged in, so name and mobile are typed by
		// hand.
		FeedBack none = feedbackFrom(start(LogInPage.class));
		type(none, R.id.feedSender, "Nobody Known");
		type(none, R.id.feedMobile, "9876543211");
		ShadowAlertDialog.reset();
		sendAndOk(none);
	}

	static AllFeedBack allFeedback(String loginMobile) throws Exception {
		FeedBack feedback = start(FeedBack.class, "usermode", "none");
		// The preference decides who is viewing the list; it is written after the feedback screen
		// starts and before the list opens.
		PreferenceManager.getDefaultSharedPreferences(feedback).edit().putString("LoginUserName", loginMobile).commit();
		click(feedback, R.id.btnShowFeedBack);
		return next(feedback, AllFeedBack.class);
	}

	static String open(AllFeedBack screen, int position) throws Exception {
		// Waits for every feedback row, taps the one at that position and returns the popup's
		// HTML.
		ListView list = loaded(screen, table("feedback").size());
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return webData(screen.setPopUpDesc);
	}

	/** The list, the admin reply shown, and an admin's reply stored. */
	@Test
	public void allFeedbackShowsRepliesAndAdminReplies() throws Exception {
		List<Map<String, String>> rows = table("feedback");
		// Row 0 already has a reply and row 1 has none; the reply test writes into row 1.
		Map<String, String> replied = rows.get(0);
		Map<String, String> open = rows.get(1);
		// A member not in feedback_admins sees no reply button.
		assertFalse(shown(allFeedback("9800000001"), R.id.replyBtn));

		// Any mobile from feedback_admins counts as an admin, which shows the reply button.
		AllFeedBack admin = slowly(() -> allFeedback(table("feedback_admins").get(0).get("mobile")));
		filledOnUiThread(admin);
		waitFor(() -> shown(admin, R.id.replyBtn));
		String shownReplied = open(admin, 0);
		assertTrue(shownReplied.contains(replied.get("description")));
		assertTrue(shownReplied.contains("Admin Reply :  <br>" + replied.get("reply")));
		assertFalse(open(admin, 1).contains("Admin Reply"));
		ListView list = (ListView) admin.findViewById(R.id.dataList);
		// Row 0, the one with a reply, shows its imageView1.
		assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.imageView1).getVisibility() == View.VISIBLE);

		try {
			click(admin, R.id.replyBtn);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText("Planned for the next release");
			ShadowToast.reset();
			// The button's click reaches the dialog's listener through the main looper.
			slowly(() -> {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return null;
			});
			waitForToast("Reply Sent.!");
			// The reply is stored on the row it answers, and another login sees it under "Admin
			// Reply".
			assertEquals("Planned for the next release", open.get("reply"));
			assertTrue(open(allFeedback("9800000002"), 1).contains("Admin Reply :  <br>Planned for the next release"));
		} finally {
			// The reply is emptied again so row 1 stays unanswered for later tests.
			open.put("reply", "");
		}

		// One row comes back as that row alone, not as a list of rows.
		List<Map<String, String>> all = new ArrayList<Map<String, String>>(rows);
		// Leaves exactly one feedback row, which must still be listed and open.
		rows.retainAll(List.of(replied));
		try {
			assertTrue(open(allFeedback("9800000002"), 0).contains(replied.get("description")));
		} finally {
			// Restores every row in its old order.
			rows.clear();
			rows.addAll(all);
		}

		// With the service down the screen still opens, with no reply button and no rows.
		StandIn.server().failing = true;
		try {
			// Even with the service down the list screen opens; the test waits until its progress
			// dialog is gone.
			AllFeedBack down = allFeedback(table("feedback_admins").get(0).get("mobile"));
			waitFor(() -> !down.progressDialog.isShowing());
			// The admin list's reply lands too; a crash in applying it would surface here.
			Thread.sleep(500);
			// Runs any messages still queued on the main looper, so the late reply has been
			// applied before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(shown(down, R.id.replyBtn));
			// No rows and no reply button: failed lookups leave the list empty.
			assertEquals(0, ((ListView) down.findViewById(R.id.dataList)).getAdapter().getCount());
		} finally {
			// Cleared even when a check fails, so later tests see a working service.
			StandIn.server().failing = false;
		}
	}
}
