/*
 * Shows a single-choice list of names for the category passed in as "dataFor", and opens
 * CentralData for the name the user taps. onCreate checks connectivity first and then wires the
 * header buttons. It starts one thread that loads a banner image and another that calls getData.
 * getData parses the server reply into fetchedDetails and posts returnRes, which copies those rows
 * into the adapter's list and closes the progress dialog. The login extras (UserId, LoginMode,
 * userName) are passed on to every screen opened from here.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class SelectMasterData extends Activity implements View.OnClickListener{
	private ListView listView;
	private MemberListAdapter adapter;
	private List<MemberData> memberDetails;
	/** Rows parsed by the worker; returnRes moves them into memberDetails on the UI thread. */
	private List<MemberData> fetchedDetails = new ArrayList<MemberData>();
	String strData;
	Runnable fetchData;
	CommonClass cc;
	ProgressDialog progressDialog;
	String strUserName,strLoginMode,strUserId;
	int counter = 0;
	Bitmap bm;
	Button btnAbout,btnHelp,btnContact,btnExit,adbanner;
	RelativeLayout memberBanner, yuvaInfo;
	TextView memberTitle, tvTitle;
	ImageView btnCloseDetails, profilePic;
	WebView setPopUpDesc;

	/**
	 * Rows only appear because they are added to memberDetails, the same list the adapter was
	 * built on, and notifyDataSetChanged is then called. Both the success and the failure path of
	 * getData post this runnable, so the dialog is dismissed either way.
	 */
	private Runnable returnRes = new Runnable() {
		public void run() {			
			memberDetails.addAll(fetchedDetails);
			adapter.notifyDataSetChanged();
			progressDialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.central_data_details);
		cc = new CommonClass();
		
		adbanner = (Button) findViewById(R.id.btnAddBanner);
        
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// When offline, only the warning is shown, and none of the views, listeners or threads
		// below are set up.
		if(cc.isOnline(cm)){
			
			
        	Bundle bdl			= this.getIntent().getExtras();
			// This value is final so the threads and listeners below can read it. It chooses the
			// banner URL, the list title and the fetch type, and it is forwarded as "dataFor".
			final String strDataFor  	= bdl.getString("dataFor");
			strLoginMode		= bdl.getString("LoginMode");
			strUserId			= bdl.getString("UserId");
			strUserName			= bdl.getString("userName");
			
			memberBanner = (RelativeLayout) findViewById(R.id.memberBanner);
			memberBanner.setVisibility(View.VISIBLE);
			memberTitle		= (TextView)findViewById(R.id.memberTitle);
			memberTitle.setText("Select "+strDataFor);
			listView		= (ListView) findViewById(R.id.dataList);
			
			btnAbout		= (Button)findViewById(R.id.btnAboutUs);
			btnHelp			= (Button)findViewById(R.id.btnHelp);
			btnContact		= (Button)findViewById(R.id.btnContact);
			btnExit			= (Button)findViewById(R.id.btnExit);
			
			btnAbout.setOnClickListener(this);
			btnHelp.setOnClickListener(this);
			btnContact.setOnClickListener(this);
			btnExit.setOnClickListener(this);
			
			Resources res = getResources();
			btnAbout.setBackgroundDrawable(res.getDrawable(R.drawable.icon_home));
			btnExit.setBackgroundDrawable(res.getDrawable(R.drawable.icon_back));
			
			// Only home (btnAboutUs) and back (btnExit) stay visible, and those are the two ids
			// that onClick handles.
			btnContact.setVisibility(View.GONE);
			btnHelp.setVisibility(View.GONE);
			
			//yuvasangh info
			tvTitle 		= (TextView)findViewById(R.id.set_popup_title);
			profilePic 		= (ImageView)findViewById(R.id.set_pop_up_image);
			yuvaInfo 		= (RelativeLayout)findViewById(R.id.yuvaInfo);
			yuvaInfo.setVisibility(View.GONE);
			setPopUpDesc 	= (WebView)findViewById(R.id.set_pop_up_desciption);
			
			btnCloseDetails	= (ImageView)findViewById(R.id.btnClosePopUp);
			btnCloseDetails.setOnClickListener(new	View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Closing the info panel resets counter to 0 as well as hiding the panel.
					counter = 0;
					yuvaInfo.setVisibility(View.GONE);
				}
			});
			
			// Load the banner image in the background, falling back to the bundled one
			Thread th1 = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						URL url;
						if (strDataFor.equals("Council")) {
							 url = new URL(
									 "http://www.banner-host.example/ads/advertise/12.png");
						}else {
							 url = new URL(
									 "http://www.banner-host.example/ads/advertise/13.png");
						}
						URLConnection conn = url.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						final Bitmap bm = BitmapFactory.decodeStream(bis);
						bis.close();
						// decodeStream returns null for data it cannot decode. Throwing here sends
						// that case to the same bundled-image fallback as a network error.
						if (bm == null) throw new IOException("Not an image: " + url);

						// Views may only be changed on the UI thread, so the decoded bitmap is
						// posted back to it.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adbanner.setBackgroundDrawable(new BitmapDrawable(bm));
							}
						});
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adbanner.setBackgroundResource(R.drawable.ad);
							} });
					}
				}
			});
			th1.start();
			
			try{
				memberDetails = new ArrayList<MemberData>();
				this.adapter = new MemberListAdapter(this, memberDetails);
				listView.setAdapter(this.adapter);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setItemsCanFocus(true);

				fetchData = new Runnable() {
					public void run() {
						getData(strDataFor);
					}
				};
				Thread thread = new Thread(null, fetchData, "MagentoBackground");
				thread.start();
				// The dialog is shown after the fetch thread starts. returnRes, however, is posted
				// to the UI thread's queue and cannot run until onCreate returns, so
				// progressDialog is already set when returnRes dismisses it.
				progressDialog = ProgressDialog.show(SelectMasterData.this.getDialogContext(), "Fetching Data", "Please Wait...", true);
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> a, View v, int position, long id) {
						MemberData currentMember = adapter.getItem(position);
						Bundle bdlSetData = new Bundle();
						bdlSetData.putString("UserId",strUserId);
						bdlSetData.putString("LoginMode",strLoginMode);
						bdlSetData.putString("userName",strUserName);
						bdlSetData.putString("dataFor",strDataFor);
						// The tapped row's name is what CentralData receives as "strId", since
						// getData stores only the name and sets the id to 0.
						bdlSetData.putString("strId",currentMember.getFldName());
						
						
						Intent intCentral = new Intent(SelectMasterData.this,CentralData.class);
						intCentral.putExtras(bdlSetData);
						startActivity(intCentral);
						
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		else{
			cc.netConnectionWarning(this,this);
		}
	}

	/**
	 * Runs on the background thread. It fills fetchedDetails, which returnRes moves into
	 * memberDetails on the UI thread.
	 */
	public void getData(String strType) {
		MemberData md = null;
		try {
			strData = cc.getMasterData(strType);
			
			// Records are separated by commas. Each record keeps the text between its first "{"
			// and first "}", which is then split on ";". For example, "{name=Ram;x=1}" becomes
			// ["name=Ram", "x=1"]. If a record has no "}", indexOf returns -1, substring throws,
			// and the catch below handles it.
			String[] strResult = strData.split(",");
			for (int i = 0; i < strResult.length; i++) {
				String[] strUserData = strResult[i].substring(strResult[i].indexOf("{") + 1,strResult[i].indexOf("}")).split(";");
				// The last field is never stripped. "{name=Ram;x=1}" ends as ["Ram", "x=1"], while
				// "{Ram}" has a single field and keeps "Ram" unchanged.
				for (int tempData = 0; tempData < strUserData.length - 1; tempData++) {
					strUserData[tempData] = strUserData[tempData].substring(strUserData[tempData].indexOf("=") + 1);
				}
				// Records whose first field is empty or a single space are skipped.
				if (!strUserData[0].equals(" ") && !strUserData[0].equals("") && strUserData[0].length() > 0) {
					// Only the name comes from the reply, and every other text field is set to an
					// empty string.
					md = new MemberData();
					md.setId(0);
					md.setFldName(strUserData[0]);
					md.setFldMob("");
					md.setFldAddress("");
					md.setFldBloodGroup("");
					md.setFldEmail("");
					md.setFldDob("");
					md.setFldDom("");
					md.setFldYskNo("");
					md.setFldSamajDesc("");
					md.setFldRegDesc("");
					md.setFldCentralName("");
					md.setFldCouncilDesc("");
					md.setFldNokh("");

					fetchedDetails.add(md);
				}
			}
			runOnUiThread(returnRes);
		} catch (Exception e) {
			// On any exception, the rows added before the failure are still shown and the dialog
			// is still dismissed.
			runOnUiThread(returnRes);
		}
	}

	private Context getDialogContext() {
		Context context;
		// If this activity has a parent activity, the dialog is attached to the parent; otherwise
		// it is attached to this activity.
		if (getParent() != null) {
			context = getParent();
		} else {
			context = this;
		}
		return context;
	}
	
	@Override
	public void onClick(View v) {
		
		Bundle bdlSetData		= new Bundle();
		bdlSetData.putString("UserId", strUserId);
		bdlSetData.putString("LoginMode", strLoginMode);
		bdlSetData.putString("userName", strUserName);
		
		Intent intHome = new Intent(SelectMasterData.this,HomePage.class);
		
		switch (v.getId()) {
		case R.id.btnAboutUs:
			// Home opens HomePage with the same login extras that this screen received.
			intHome.putExtras(bdlSetData);
			startActivity(intHome);
			break;
			
		case R.id.btnExit:
			// Back only closes this screen and returns to whatever started it.
			finish();
			break;

		default:
			break;
		}
	}
}
