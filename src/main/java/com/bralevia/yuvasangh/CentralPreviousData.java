/*
 * Parses member records from a string into a list view and shows a plain-text pop-up with a tapped
 * member's details, a fixed about text or fixed contact details, under a downloaded banner.
 * onCreate checks connectivity, starts the banner download on a worker thread and binds the layout
 * it shares with CentralDataDetails. It then parses records of nine positional fields and attaches
 * the adapter and click handler. The pop-up is hidden again by its close button; unlike
 * CentralDataDetails there is no back-key handling and no progress dialog.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevia.common.CommonClass;
import com.bralevia.common.MemberData;
import com.bralevia.common.MemberListAdapter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class CentralPreviousData extends Activity implements View.OnClickListener {
	private List<MemberData> memberDetails;
	private ListView listView;
	ListView lv;
	CommonClass cc;
	Button btnAbout, btnHelp, btnContact, btnExit, adbanner;
	ImageView btnCloseDetails;
	TextView setPopUpDesc;
	private MemberListAdapter adapter;
	RelativeLayout yuvaInfo;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.central_data_details);
		cc = new CommonClass();
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (cc.isOnline(cm) == true) {
			// Only this one banner is downloaded; a network failure or undecodable data falls back
			// to the bundled ad drawable.
			adbanner = (Button) findViewById(R.id.btnAddBanner);
			// ad code
			Thread th1 = new Thread(new Runnable() {

				@Override
				public void run() {
					try {

						URL url = new URL("http://www.community-portal.example/yuvasangh/advertise/11.png");
						URLConnection conn = url.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(
								is);
						final Bitmap bm = BitmapFactory.decodeStream(bis);
						bis.close();
						// A null bitmap means the data could not be decoded and is routed to the
						// fallback.
						if (bm == null) throw new IOException("Not an image: " + url);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								adbanner.setBackgroundDrawable(new BitmapDrawable(
										bm));

							}

						});

					} catch (Exception e1) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								adbanner.setBackgroundResource(R.drawable.ad);

							}

						});

					}
				}
			});

			th1.start();
			listView = (ListView) findViewById(R.id.dataList);
			btnAbout = (Button) findViewById(R.id.btnAboutUs);
			btnHelp = (Button) findViewById(R.id.btnHelp);
			btnContact = (Button) findViewById(R.id.btnContact);
			btnExit = (Button) findViewById(R.id.btnExit);
			btnAbout.setOnClickListener(this);
			btnHelp.setOnClickListener(this);
			btnContact.setOnClickListener(this);
			btnExit.setOnClickListener(this);
			yuvaInfo = (RelativeLayout) findViewById(R.id.yuvaInfo);
			yuvaInfo.setVisibility(View.GONE);
			setPopUpDesc = (TextView) findViewById(R.id.set_pop_up_desciption);
			btnCloseDetails = (ImageView) findViewById(R.id.btnClosePopUp);
			// Closing only hides the pop-up; no state records whether it is open.
			btnCloseDetails.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					yuvaInfo.setVisibility(View.GONE);
				}
			});
			// Any exception while parsing or binding is printed and leaves the list without an
			// adapter and click listener.
			try {
				String strData = "";
				// Records are separated by commas; the text of each record between { and } is
				// split on ; into positional key=value fields.
				String[] strResult = strData.split(",");
				memberDetails = new ArrayList<MemberData>(strResult.length);
				for (int i = 0; i < strResult.length; i++) {
					String[] strUserData = strResult[i].substring(
							strResult[i].indexOf("{") + 1,
							strResult[i].indexOf("}")).split(";");
					MemberData md = new MemberData();
					// Each element before the last keeps the text after its first = and has every
					// _ replaced with " : ", so "a=b_c" becomes "b : c".
					for (int tempData = 0; tempData < strUserData.length - 1; tempData++) {
						strUserData[tempData] = strUserData[tempData]
								.substring(strUserData[tempData].indexOf("=") + 1);
						strUserData[tempData] = strUserData[tempData].replace(
								"_", " : ");
					}
					// Nine fields are read by position, so a record with fewer throws and ends
					// parsing in the catch below.
					md.setId(Long.parseLong(strUserData[0]));
					md.setFldName(strUserData[1]);
					md.setFldMob(strUserData[2]);
					md.setFldAddress(strUserData[3]);
					md.setFldBloodGroup(strUserData[4]);
					md.setFldEmail(strUserData[5]);
					md.setFldDob(strUserData[6]);
					md.setFldDom(strUserData[7]);
					md.setFldYskNo(strUserData[8]);
					memberDetails.add(md);
				}
				this.adapter = new MemberListAdapter(this, memberDetails);
				listView.setAdapter(this.adapter);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setItemsCanFocus(true);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// The pop-up text is built from the tapped row's member, with values shown
						// as stored and dates not reformatted.
						final MemberData currentMember = adapter.getItem(position);
						String strCurrentUserData = 
								      "\n\t" + currentMember.getFldName()
								      + "\n\tAddress : " + currentMember.getFldAddress() 
								      + "\n\tMobile No : " + currentMember.getFldMob() 
								      + "\n\tEmail Id : "  + currentMember.getFldEmail() 
								      + "\n\tBlood Group : " + currentMember.getFldBloodGroup() 
								      + "\n\tDate Of Birth : " + currentMember.getFldDob() 
								      + "\n\tDate Of Marriage : " + currentMember.getFldDom();
						setPopUpDesc.setText(strCurrentUserData);
						yuvaInfo.setVisibility(View.VISIBLE);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			cc.netConnectionWarning(this, this);
		}
	}

	/**
	 * All four buttons stay visible here. About and Contact reuse the member pop-up for fixed
	 * text, Help only shows a toast, and Exit finishes this activity without ending the process.
	 */
	public void onClick(View v) {
		String strPopUpDesc = "\n\t\tCommunity Association provides platform for the interaction " +
							  "amongst the Gujaratis World over, \n\nand functions as an umbilical cord " +
							  "between the Gujaratis settled outside Gujarat and the people of Gujarat.";
		switch (v.getId()) {
		case R.id.btnAboutUs:
			setPopUpDesc.setText(strPopUpDesc);
			yuvaInfo.setVisibility(View.VISIBLE);
			break;
		case R.id.btnHelp:
			Toast.makeText(getApplicationContext(), "Search Blood Group", Toast.LENGTH_LONG).show();
			break;
		case R.id.btnContact:
			  strPopUpDesc = 
					"Central President\n\nJohn Sample\nSample Plywood Center,\nMain Avenue, North Naka," +
					"\nWest Area, Sample City - 000 000" +
					"\nCell : 000000 00000" +
					"\nEmail : president@mail.example" +
					"\n\n\n\nGeneral Secretary\nJane Sample\n101, Sample Tower,\n" +
					"Sample Complex, Station Road,\nEast Area, Sample City - 000 000" +
					"\nCell : 000000 00001" +
					"\nEmail : secretary@mail.example";
			setPopUpDesc.setText(strPopUpDesc);
			yuvaInfo.setVisibility(View.VISIBLE);
			break;
		case R.id.btnExit:
			finish();
			break;
		}

	}
}
