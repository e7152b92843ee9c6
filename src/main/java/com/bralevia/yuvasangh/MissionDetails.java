/*
 * Shows one mission's title, about text and leaders in a styled text view, plus a bar of four
 * navigation buttons. onCreate reads the mission title, a one-based mission tag and the user's
 * session values from the launching intent's extras. It uses the tag to pick entries from parallel
 * fixed-size arrays and builds an HTML string for the text view. Meanwhile a background thread
 * downloads a banner image and hands the result to the UI thread. onClick forwards the session
 * values to the next screen or finishes this one.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class MissionDetails extends Activity implements View.OnClickListener {

	TextView tvMissionDetails;
	Button btnAbout, btnHelp, btnContact, btnExit, adbanner;
	/**
	 * The login mode, user id and user name come from the intent, and onClick passes them on
	 * unchanged.
	 */
	String strLoginMode, strUserId, strUserName, strMissionTitle, mission_tagString;
	int mission_tag = 0;
	/**
	 * These are parallel arrays indexed by the zero-based mission index. All three hold fourteen
	 * entries, so only tags 1 to 14 reach a valid entry.
	 */
	String mission_about[], mission_leaders[], mission_task[];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mission_details);
		Bundle bdl = getIntent().getExtras();
		strMissionTitle = bdl.getString("missionTitle");
		mission_tagString = bdl.getString("missionTag");
		// parseInt throws NumberFormatException on a null or non-numeric tag, which ends onCreate
		// before any view is filled.
		mission_tag = Integer.parseInt(mission_tagString);
		// mission tags start at 1, the arrays at 0
		mission_tag--;
		strLoginMode = bdl.getString("LoginMode");
		strUserId = bdl.getString("UserId");
		strUserName = bdl.getString("userName");
		mission_about = new String[14];
		mission_leaders = new String[14];
		mission_task = new String[14];
		mission_about[0] = "યુવતી વિકાસ સેલ થકી તમામ ક્ષેત્રમાં મહિલા પ્રતિભા વિકસાવવી...";
		mission_about[1] = "વિશ્વભર માં પથરાયેલ સમાજની માહિતી ઓનલાઈન ઉપલબ્ધ કરવી...";
		// These entries go through Html.fromHtml, so "&amp;" is shown as "&".
		mission_about[2] = "Health &amp; Disaster";
		mission_about[3] = "યુવા સુરક્ષા કવચ થકી ભવિષ્યની સુદ્રઢતાનો સંકલ્પ સાથે સંકલન હશે...";
		mission_about[4] = "એક કરોડ વૃક્ષ વાવેતરથી લાકડા ઉપજમાં સ્વાવલંબન તરફ કદમ...";
		mission_about[5] = "કોર્પોરેટ ક્ષેત્રે ઓછામાં ઓછી ૨૦ નવી કંપનીઓ નોંધાશે...";
		mission_about[6] = "હવે પછીનો યુવા ગ્રેજુએટ જ હશે...";
		mission_about[7] = "\"સંપર્ક સેતુ\" વડે દરેક યુવામંડળને એક સુત્રે જોડવાનો નિર્ધાર...";
		mission_about[8] = "૨૦૨૦ સુધી આંતરરાષ્ટ્રીય ચંદ્રક મેળવવા લક્ષ્યાંક...";
		mission_about[9] = "અગામી સમયમાં પાંચ ધારાસભ્ય હશે...";
		mission_about[10] = "Matrimonial";
		mission_about[11] = "આધ્યાત્મિક ક્ષેત્રે યોગ્ય રાહ નિર્ધાર કરવા અભિગમ...";
		mission_about[12] = "યુવાસંઘ મિશન ૨૦૨૦ને \"સેતુ\" થી જોડી સુવર્ણીમ  સમાંજ્પર્વ વર્ષ નિમિતે સમાજની પરિકલ્પનાને અતિભવ્ય બનાવીએ.આવનાર સમયમાં સમાજ ના કોઈપણ કાર્ય માટે પોતાના વ્યવસાયને સબુત રાખી અથવા નિવૃત્તિ બાદ સમાજ પ્રવૃતિમાં માનદ રીતે જોડાઈ સમાજ કાર્ય માટે શ્રમદાન વડે સમાજ રચના અને માળખાને મજબુત કરીએ.આપણી કર્મભૂમિ દેશ પરદેશ ધરતી જુદા હોવાથી સ્થાનિક પ્રજા સાથેનું તાદાત્મ્ય તથા સુમેળ સાધી સ્થાનિક ઋણ અદા કરીએ.આપણી મૂળભૂત પરંપરા,ભાષા-ભુજા-ભોજન ભૂલાય નહિ,આપણામાં વર્ષોથી નિરૂપણ કરાયેલા લોહીના ઊંચા આદર્શોને જાળવી તથા વડીલો દ્વારા કંડારેલી આપણી અતિ મહાન ભવ્યતાને બુલંદ બનાવી ખુબજ ઝડપથી આયામો સિદ્ધ કરવા જ રહ્યા.ઔધ્યોગિક આધુનિકતા,કોમ્પુટર જીવન,આર્થિક નવા માપદંડોને ખુબજ તાત્કાલિક રાહે અપનાવવાની સાથે આપણી સંસ્કારીકતા વિખરાય નહિ તેનું જતન કરીએ.વ્યવસાય હોય કે સામાજિક પરિવેશ હોય કે પછી રાજકીય પ્રતિષ્ઠાન ઉભું કરવા અતિ ઊંચા આદર્શ સાથે આંતરિક નિષ્ઠા અને મુત્સદીગીરીનો સરવાળો અચૂક કરીએ તેમાં હદયથી ખુંપી જઈ નવા આયામો સિદ્ધ કરીએ.તેમજ સંસ્કારીકતા,ચરિત્ર તથા મૂલ્યોનું સાતત્ય પૂર્ણ જતન કરીએ.";
		mission_about[13] = "Fund";
		// Html.fromHtml ignores "\n", so the details below turn each into a <br>.
		mission_leaders[0] = "Kavita Mehta-Surat\nCell: 9000000001";
		mission_leaders[1] = "Rakesh Shah-Bardoli\nCell:9000000002";
		mission_leaders[2] = "Suresh Desai-Mumbai\nCell: 9000000003";
		mission_leaders[3] = "Mohan Trivedi-Aurangabad\nCell: 9000000004";
		mission_leaders[4] = "Kanji Parmar-Adipur (Kutch)\nCell: 9000000005";
		mission_leaders[5] = "Nitin Rathod-Surendranagar\nCell: 9000000006";
		mission_leaders[6] = "Anil Vyas-Talod\nCell: 9000000007";
		mission_leaders[7] = "Prakash Bhatt-Dhansura";
		mission_leaders[8] = "Ramesh Pandya-Chennai\nCell: 9000000008";
		mission_leaders[9] = "Dinesh Joshi-Raipur\nCell: 9000000009";
		mission_leaders[10] = "-";
		mission_leaders[11] = "Manoj Dave-Raipur\nCell: 9000000010";
		mission_leaders[12] = "-";
		mission_leaders[13] = "Gita Joshi-Raipur\nCell: 9000000011";
		mission_task[0] = "-";
		mission_task[1] = "-";
		mission_task[2] = "-";
		mission_task[3] = "-";
		mission_task[4] = "-";
		mission_task[5] = "-";
		mission_task[6] = "-";
		mission_task[7] = "-";
		mission_task[8] = "-";
		mission_task[9] = "-";
		mission_task[10] = "-";
		mission_task[11] = "-";
		mission_task[12] = "-";
		mission_task[13] = "-";
		tvMissionDetails = (TextView) findViewById(R.id.missionDetails);
		btnAbout = (Button) findViewById(R.id.btnAboutUs);
		btnHelp = (Button) findViewById(R.id.btnHelp);
		btnContact = (Button) findViewById(R.id.btnContact);
		btnExit = (Button) findViewById(R.id.btnExit);

		btnAbout.setOnClickListener(this);
		btnHelp.setOnClickListener(this);
		btnContact.setOnClickListener(this);
		btnExit.setOnClickListener(this);

		Resources res = getResources();
		btnAbout.setBackgroundDrawable(res.getDrawable(R.drawable.icon_home));
		btnExit.setBackgroundDrawable(res.getDrawable(R.drawable.icon_back));

		btnHelp.setBackgroundDrawable(res.getDrawable(R.drawable.icon_events));
		btnContact.setBackgroundDrawable(res
				.getDrawable(R.drawable.createevents));

		// A null LoginMode would throw here. Guests get no create-event button, so only non-guest
		// sessions can reach CreateEvent from this screen.
		if (strLoginMode.equals("guest"))
			btnContact.setVisibility(View.GONE);

		adbanner = (Button) findViewById(R.id.btnAddBanner);
		// Loads the advertisement banner; falls back to the bundled image on failure
		Thread th1 = new Thread(new Runnable() {
			public void run() {
				try {
					URL url = new URL(
							"http://www.ads-host.example/yuvasangh/advertise/16.png");
					URLConnection conn = url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					// decodeStream returns null for unreadable image data without throwing; that
					// null is turned into the fallback below.
					final Bitmap bm = BitmapFactory.decodeStream(bis);
					bis.close();
					if (bm == null) throw new IOException("Not an image: " + url);
					runOnUiThread(new Runnable() {

						public void run() {
							adbanner.setBackgroundDrawable(new BitmapDrawable(
									bm));

						}
					});

				} catch (Exception e) {
					// Any failure lands here, including a bad URL, a connection error or the
					// IOException thrown above for undecodable data, so the banner always gets
					// some background.
					Log.e("error", "" + e);
					runOnUiThread(new Runnable() {
	
						public void run() {
							adbanner.setBackgroundResource(R.drawable.ad);
						}});
					}
				}
		});
		// The thread is neither joined nor cancelled, so the text below is built while the
		// download may still be running.
		th1.start();
		// For example, tag "3" becomes index 2, so About shows the Health & Disaster entry once
		// Html decodes the entity. A tag outside 1 to 14 throws ArrayIndexOutOfBoundsException
		// here.
		String strMissionData = "<br><br><center><u>Mission Details </u></center>" +
								"<p align='justify'><br><big> Mission Name : " + strMissionTitle +
								"</big> <br><br><br> <big>   About Mission  :</big> " + mission_about[mission_tag] + 
								"<br><br> <big>   Mission Leaders :</big> " + mission_leaders[mission_tag].replace("\n", "<br>");
		tvMissionDetails.setText(Html.fromHtml(strMissionData));
		// The typeface is loaded from the app's assets each time onCreate runs and applies to the
		// whole text view.
		tvMissionDetails.setTypeface(Typeface.createFromAsset(getAssets(),
				"shruti.ttf"));
	}

	/**
	 * All four buttons share this handler. Each started screen receives the same three session
	 * extras, so it sees the same user and login mode. The mission title and tag are not
	 * forwarded.
	 */
	public void onClick(View v) {

		Bundle bdlSetData = new Bundle();
		bdlSetData.putString("UserId", strUserId);
		bdlSetData.putString("LoginMode", strLoginMode);
		bdlSetData.putString("userName", strUserName);

		switch (v.getId()) {
		// The button with the home icon opens HomePage.
		case R.id.btnAboutUs:

			Intent intHome = new Intent(MissionDetails.this, HomePage.class);
			intHome.putExtras(bdlSetData);
			startActivity(intHome);

			break;

		// btnHelp carries the events icon and opens EventData.
		case R.id.btnHelp:

			Intent intEvents = new Intent(MissionDetails.this, EventData.class);
			intEvents.putExtras(bdlSetData);
			startActivity(intEvents);

			break;

		// The create-events button opens CreateEvent. It is only visible when the login mode is
		// not guest.
		case R.id.btnContact:

			Intent intCreateEvent = new Intent(MissionDetails.this,
					CreateEvent.class);
			intCreateEvent.putExtras(bdlSetData);
			startActivity(intCreateEvent);

			break;

		// finish returns to whichever activity sits below this one. The other cases start a new
		// activity without finishing, so this screen stays on the back stack.
		case R.id.btnExit:

			finish();

			break;

		default:
			break;
		}
	}

}
