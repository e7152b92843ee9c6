/*
 * Runs the home screen of a member app: it reads the login details passed in the launching intent,
 * wires the menu tiles and buttons to one click handler that opens other screens with a shared
 * bundle, and loads banner images on background threads. Another background thread fetches today's
 * birthday and anniversary lists, fills two scrolling tickers and stores the raw records in
 * strNames and strMrgNames. Tapping a ticker renders those records as an HTML table in a WebView
 * whose links call back into WebAppInterface through a JavaScript bridge, either to compose a
 * greeting SMS or to fetch a member profile into a second pop-up. The counter field records
 * whether a pop-up is open, so Back closes it before leaving.
 */
package com.bralevia.yuvasangh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevia.common.CommonClass;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class HomePage extends Activity implements View.OnClickListener {

	/**
	 * strId is never reassigned in this class, so the Central and Samaj screens always receive it
	 * as an empty string.
	 */
	String strId="",strDataFor,strUserId,strLoginMode;
	String strUserDetails = "",strUserName,strCity;
	LinearLayout ll1,ll2,ll3,ll4,ll5,ll6;
	RelativeLayout yuvaInfo,yuvaInfo1;
	Button btnCentral,btnCouncil,btnSamaj,btnMission,btnAbout,adbanner1,
	btnRegion,btnHelp,btnContact,btnExit,btnsearch,adbanner;
	Intent intCentral;
	/**
	 * 0 while no pop-up is shown, 1 after showData or showToast1 opens one; both close icons and
	 * onBackPressed reset it to 0.
	 */
	int counter = 0;
	WebView setPopUpDesc,setPopUpDesc1;
	 
	// Written by the thread that loads the lists and read by taps on the UI thread.
	volatile String[] strNames,strMrgNames;
	TextView setBirthDayData,setMrgData,btnAllBirthDay,btnAllMrgData;
	ImageView btnCloseDetails,btnCloseDetails1;
	
	Typeface tf;
	CommonClass cc;
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		
		cc = new CommonClass();
		adbanner = (Button) findViewById(R.id.btnAddBanner);
		adbanner1 = (Button) findViewById(R.id.btnAddBanner1);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// All setup after the two banner lookups sits inside this branch, so when offline no
		// listeners, extras or tickers are set up and only the warning runs.
		if (cc.isOnline(cm)) {
		// Network I/O runs off the UI thread, and each view change is posted back with
		// runOnUiThread because views may only be touched on the UI thread.
		Thread th1 = new Thread(new Runnable() {

			public void run() {
				try{
				URL url = new URL(
						"http://www.yuvasangh-ads.example/yuvasangh/advertise/8.png");
				URLConnection conn = url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				final Bitmap bm = BitmapFactory.decodeStream(bis);
				bis.close();
				// decodeStream returns null for data it cannot decode, and throwing here sends
				// that case to the same bundled fallback image as a network failure.
				if (bm == null) throw new IOException("Not an image: " + url);
				runOnUiThread(new Runnable() {
					public void run() {
						adbanner.setBackgroundDrawable(new BitmapDrawable(bm));
					}

				});
				}catch(Exception e){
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
		
		
		
		// The launching intent must carry these extras; getExtras returning null, or a missing
		// LoginMode, makes the calls below throw.
		Bundle bdl = getIntent().getExtras();
		intCentral = new Intent(HomePage.this,CentralData.class);
		strLoginMode = bdl.getString("LoginMode");
		strUserId = bdl.getString("UserId");
		strUserName = bdl.getString("userName");
		strCity = bdl.getString("city");  
		
		// Added Listener on inner layout
		ll1 = (LinearLayout) findViewById(R.id.inner1);
		ll2 = (LinearLayout) findViewById(R.id.inner2);
		ll3 = (LinearLayout) findViewById(R.id.inner3);
		ll4 = (LinearLayout) findViewById(R.id.inner4);
		ll5 = (LinearLayout) findViewById(R.id.inner5);
		ll6 = (LinearLayout) findViewById(R.id.inner6);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
		ll5.setOnClickListener(this);
		ll6.setOnClickListener(this);
		 
		// Initialize button on that page with button object
		btnCentral = (Button) findViewById(R.id.btnCentral);
		btnCouncil = (Button) findViewById(R.id.btnCouncil);
		btnRegion = (Button) findViewById(R.id.btnRegion);
		btnSamaj = (Button) findViewById(R.id.btnSamaj);
		btnMission = (Button) findViewById(R.id.btnMission);
		btnsearch = (Button) findViewById(R.id.btnSearch);
		btnAllBirthDay = (TextView) findViewById(R.id.birthDayReminder);
		btnAllMrgData = (TextView) findViewById(R.id.mrgData);
		
		// Added Listener on that buttons
		btnCentral.setOnClickListener(this);
		btnCouncil.setOnClickListener(this);
		btnRegion.setOnClickListener(this);
		btnSamaj.setOnClickListener(this);
		btnsearch.setOnClickListener(this);
		btnMission.setOnClickListener(this);
		btnAllBirthDay.setOnClickListener(this);
		btnAllMrgData.setOnClickListener(this);
		
		// Initialize bottom bar buttons with button object
		btnAbout = (Button) findViewById(R.id.btnAboutUs);
		btnHelp = (Button) findViewById(R.id.btnHelp);
		btnContact = (Button) findViewById(R.id.btnContact);
	 	btnExit = (Button) findViewById(R.id.btnExit);	
	 	
	 	// Added listener on bottom bar buttons
	 	btnAbout.setOnClickListener(this);
	 	btnHelp.setOnClickListener(this);
	 	btnContact.setOnClickListener(this);
	 	btnExit.setOnClickListener(this);
	 	
	 	// Draw image of home image in drawable folder
	 	Resources res = getResources();
	 	Drawable drawable = res.getDrawable(R.drawable.icon_home);
	 	btnAbout.setBackgroundDrawable(drawable);
	 	drawable = res.getDrawable(R.drawable.icon_feedback);
	 	btnHelp.setBackgroundDrawable(drawable);
	 	
	 	// Draw image of message image if user was logIn otherwise draw image of event
	 	if(strLoginMode.equals("guest")){
	 	drawable = res.getDrawable(R.drawable.icon_events);
	 	btnContact.setBackgroundDrawable(drawable);
	 	  }else{
	 	Drawable drawable1 = res.getDrawable(R.drawable.icon_message);
	 	btnContact.setBackgroundDrawable(drawable1);	
	 	}
	  
	 	
		yuvaInfo = (RelativeLayout) findViewById(R.id.yuvaInfo);
		yuvaInfo.setVisibility(View.GONE);
		yuvaInfo1 = (RelativeLayout) findViewById(R.id.yuvaInfo1);
		yuvaInfo1.setVisibility(View.GONE);
		
		// For show birth of registered user as whose is birth day today
		setPopUpDesc = (WebView) findViewById(R.id.set_pop_up_desciption);
		// JavaScript must be on for the onclick handlers in the HTML built by showData to reach
		// the bridge.
		setPopUpDesc.getSettings().setJavaScriptEnabled(true);
		// The bridge is exposed as the page global "Android"; the script in showData calls
		// Android.showToast and Android.showToast1, so the name and method names must stay in
		// step.
		setPopUpDesc.addJavascriptInterface(new WebAppInterface(this), "Android");
		 
		// For show user all details
		setPopUpDesc1 = (WebView) findViewById(R.id.set_pop_up_desciption1);
		setPopUpDesc.getSettings().setJavaScriptEnabled(true);
		setPopUpDesc1.addJavascriptInterface(new WebAppInterface(this), "Android");
		 
		// For close popup data window
		btnCloseDetails = (ImageView) findViewById(R.id.btnClosePopUp);
		btnCloseDetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting counter lets the next Back press leave the activity instead of closing
				// a pop-up again.
				counter=0;
				yuvaInfo.setVisibility(View.GONE);
			}
		});
		
		
		// For close detail popup window
		btnCloseDetails1 = (ImageView) findViewById(R.id.btnClosePopUp1);
		btnCloseDetails1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counter=0;
				yuvaInfo1.setVisibility(View.GONE);
			}
		});
		tf=Typeface.createFromAsset(getAssets(),"HelveticaBold.ttf");
		btnCentral.setTypeface(tf);
		btnCouncil.setTypeface(tf);
		btnSamaj.setTypeface(tf);
		btnRegion.setTypeface(tf);
		btnMission.setTypeface(tf);
		// These are the same views as btnAllBirthDay and btnAllMrgData, so each ticker is also the
		// tap target that opens its pop-up.
		setBirthDayData = (TextView) findViewById(R.id.birthDayReminder);
		setMrgData = (TextView) findViewById(R.id.mrgData);
		
		// Called method through which get all birth of active registered members
		try {
			Thread th = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try{
						// If this returns null, the equals call throws and the catch blanks the
						// ticker, as it does for any network or parsing error.
						String strBirthDayData = cc.birthDayData();
						if(!strBirthDayData.equals("")){
							// Each record is split on "," and each field on ";". A field's value
							// is the text after "=". For example, "name=ravi;mobile=98" becomes
							// "RAVI, 98.". A record without a ";" throws, and the catch then
							// blanks the ticker; strNames is only set once every record parsed.
							String[] names = strBirthDayData.split(",");
							String finalData = "Birth Day Today ::  ";
							for(int i=0;i<names.length;i++){
								String strUserData[] = names[i].split(";");
								finalData = finalData + strUserData[0].substring(strUserData[0].indexOf("=")+1).toUpperCase();
								finalData = finalData + ", "+strUserData[1].substring(strUserData[1].indexOf("=")+1)+".";
							}
							strNames = names;
							showTicker(setBirthDayData, finalData);
						}else{
							showTicker(setBirthDayData, "No one has BirthDay Today...");
						}
					}catch(Exception e){
						showTicker(setBirthDayData, "");
					}
					
					// The anniversary list is fetched only after the birthday request finishes,
					// and in its own try so that a birthday failure does not skip it.
					try{
						String strMrgData = cc.mrgDayData();
						if(!strMrgData.equals("")){
							// Records use the same name;number format as the birthday list, and
							// strMrgNames later feeds showData("Marriage Anniversary").
							String[] names = strMrgData.split(",");
							String finalData = "Marriage Anniversary Today ::  ";
							for(int i=0;i<names.length;i++){
								String strUserData[] = names[i].split(";");
								finalData = finalData + strUserData[0].substring(strUserData[0].indexOf("=")+1).toUpperCase();
								finalData = finalData + ", "+strUserData[1].substring(strUserData[1].indexOf("=")+1)+".";
							}
							strMrgNames = names;
							showTicker(setMrgData, finalData);
						}else{
							showTicker(setMrgData, "No one has Marriage Anniversary Today...");
						}
					}catch(Exception e){
						showTicker(setMrgData, "");
					}
				}
			});
			// onCreate does not wait for the lists; until they arrive a tap finds no names and
			// gets the toast.
			th.start();

		} catch (Exception e) {
			// This catch covers only creating and starting the thread; errors inside run are
			// handled by the inner catches.
			System.out.println(e.toString());
			setBirthDayData.setText("");
		}
		
		}else{
			cc.netConnectionWarning(HomePage.this, this);
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// A positive counter means a pop-up is open, so Back hides both pop-ups and stays on this
		// screen.
		if(counter > 0){
			counter = 0;
			yuvaInfo.setVisibility(View.GONE);
			yuvaInfo1.setVisibility(View.GONE);
		}
		else{
		super.onBackPressed();
		// System.exit ends the whole process right after the activity finishes, not just this
		// screen.
		System.exit(0);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every click builds a fresh bundle with the user id, login mode and name; the city is not
		// passed on.
		Bundle bdlSetData = new Bundle();
		bdlSetData.putString("UserId", strUserId);
		bdlSetData.putString("LoginMode", strLoginMode);
		bdlSetData.putString("userName", strUserName);
		
		 intCentral = new Intent(HomePage.this,CentralData.class);
		switch(v.getId())
		{
			// Each tile layout shares a case with its button, so tapping either opens the same
			// screen. Central and Samaj both open CentralData and differ only in "dataFor";
			// Council and Region share SelectMasterData the same way.
			case R.id.inner1:
			case R.id.btnCentral:
				intCentral = new Intent(HomePage.this,CentralData.class);
				strDataFor = "Central";
				bdlSetData.putString("dataFor", strDataFor);
				bdlSetData.putString("strId", strId);
				intCentral.putExtras(bdlSetData);
			 	startActivity(intCentral);
			 	break;
			 	
			case R.id.inner2:
			case R.id.btnCouncil:
				intCentral = new Intent(HomePage.this,SelectMasterData.class);
				strDataFor = "Council";
				bdlSetData.putString("dataFor", strDataFor);
				intCentral.putExtras(bdlSetData);
			 	startActivity(intCentral);
			 	break;
			 	
			case R.id.inner3:
			case R.id.btnRegion:
				intCentral = new Intent(HomePage.this,SelectMasterData.class);
				strDataFor = "Region";
				bdlSetData.putString("dataFor", strDataFor);
				intCentral.putExtras(bdlSetData);
			 	startActivity(intCentral);
			 	break;
			 	
			case R.id.inner4:
			case R.id.btnSamaj:
				
				 intCentral = new Intent(HomePage.this,CentralData.class);
				 strDataFor = "Samaj";
				 bdlSetData.putString("dataFor", strDataFor);
				 bdlSetData.putString("strId", strId);
				 intCentral.putExtras(bdlSetData);
			 	startActivity(intCentral);
			 	break;
			 
			case R.id.inner5:
			case R.id.btnMission:
				
				intCentral = new Intent(HomePage.this,MissionData.class);
				 intCentral.putExtras(bdlSetData);
			 	startActivity(intCentral);
			 	break;
			 	
			case R.id.inner6:
			case R.id.btnSearch:
				
				intCentral = new Intent(HomePage.this,search_bgActivity.class);		
			 	intCentral.putExtras(bdlSetData);
				startActivity(intCentral);
				
				break;
				
			case R.id.btnHelp:
				
				// FeedBack receives only a usermode extra of "guest" or "user", not the user
				// bundle.
				if(strLoginMode.equals("guest")){
					Intent intMain = new Intent(HomePage.this, FeedBack.class);
					intMain.putExtra("usermode", "guest");
					startActivity(intMain);
					}else{
					try{
					Intent intMain = new Intent(HomePage.this, FeedBack.class);
					intMain.putExtra("usermode", "user");
					startActivity(intMain);
					}catch(Exception e){
						
					}
				}
				
						 
			 	break;
			 	
			case R.id.btnContact:
				if(strLoginMode.equals("guest")){
					intCentral = new Intent(HomePage.this,EventData.class);							
				}
				else{									
					intCentral = new Intent(HomePage.this,MessageDetails.class);
				}
				intCentral.putExtras(bdlSetData);
				startActivity(intCentral);
					
			 	break;
			 	
			// The About (home icon) and Exit buttons both open LogInPage without extras, and since
			// finish is not called this activity stays on the back stack.
			case R.id.btnAboutUs:
				
				intCentral = new Intent(HomePage.this,LogInPage.class);
				startActivity(intCentral);
				
			 	break;
			 	
			case R.id.btnExit:
				
				intCentral = new Intent(HomePage.this,LogInPage.class);
				startActivity(intCentral);
				
			 break;
			 
		    case R.id.birthDayReminder:
		    	// The banner download and showData run side by side: the pop-up opens at once and
		    	// the banner image replaces the fallback whenever it arrives.
		    	Thread th = new Thread(new Runnable() {
					
					@Override
					public void run() {
						try{
						URL url = new URL("http://www.yuvasangh-ads.example/yuvasangh/advertise/9.png");
						URLConnection conn = url.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						final Bitmap bm = BitmapFactory.decodeStream(bis);
						bis.close();
						if (bm == null) throw new IOException("Not an image: " + url);
						runOnUiThread(new Runnable() {
							public void run() {
								adbanner1.setBackgroundDrawable(new BitmapDrawable(bm));
							}

						});
						}catch (Exception e) {
							
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									adbanner1.setBackgroundResource(R.drawable.ad);
								}

							});
						}
					}

				});
				th.start();

		    	showData("Birth Day");
		    break;
		    
		    case R.id.mrgData:
		    	// Same flow as the birthday tap, with a different banner image and the failure
		    	// also logged.
		    	Thread th1 = new Thread(new Runnable() {
					
					@Override
					public void run() {
						 
						try{
						URL url = new URL(
								"http://www.yuvasangh-ads.example/yuvasangh/advertise/10.png");
						URLConnection conn = url.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						final Bitmap bm = BitmapFactory.decodeStream(bis);
						bis.close();
						if (bm == null) throw new IOException("Not an image: " + url);
						runOnUiThread(new Runnable() {
							public void run() {
								adbanner1.setBackgroundDrawable(new BitmapDrawable(bm));
							}

						});
						}catch (Exception e) {
							Log.e("error", ""+e);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									adbanner1.setBackgroundResource(R.drawable.ad);
								}

							});
						}
						

					}

				});
				th1.start();

		    	showData("Marriage Anniversary");
		    break;
		}
	}
	
	
	/**
	 * Picks the stored record array for the event type; any other type, or an array still null,
	 * ends in the toast. strEventType is pasted unescaped into the script and the heading, and
	 * here it is only called with the two fixed strings.
	 */
	public void showData(String strEventType){
		String strTempNames[] = null;
		if(strEventType.equals("Birth Day")){
			strTempNames = strNames;
		}
		else if(strEventType.equals("Marriage Anniversary")){
			strTempNames = strMrgNames;
		}
		// The arrays stay null while the day's list is loading and when it was empty or failed to
		// parse. In that case a toast replaces the pop-up.
		if(strTempNames != null){
		// The script defines two wrappers: showAndroidToast passes a number and the event type to
		// the SMS method, and showAndroidToast1 passes the number to the profile method.
		String strBirthDayDetails =
				"<script type='text/javascript'>" +
						"function showAndroidToast(smsNumber) {" +
						"Android.showToast(smsNumber, '"+strEventType+"');" +
						"} " +
						"\n function showAndroidToast1(smsNumber) {" +
						"Android.showToast1(smsNumber);" +
						"}"+
						
						"</script>"+"<table width='100%'>"+
						"<tr><th colspan='3' rowsapn='4'>Wish "+strEventType+" Today <br /><h6> Click on Number To Call.</h6></th></tr>"+
						"<tr><td>Name</td><td>Mobile</td></tr>";
		// Field 0 of each record gives the name and field 1 the number, each taken after its "=";
		// "name=ravi;mobile=98" gives link text "RAVI" and number "98". The loader stored only
		// arrays whose every record had both fields, so index 1 exists here.
		for(int i=0;i<strTempNames.length;i++){
			String strUserData[] = strTempNames[i].split(";");
			String strNumber = strUserData[1].substring(strUserData[1].indexOf("=")+1);
			// The number goes inside a double-quoted JavaScript string within a single-quoted
			// onclick attribute, so it is JS-escaped first and HTML-encoded second. Traced: 9'8
			// becomes 9\'8, then 9\&#39;8; the browser decodes the attribute back to 9\'8, which
			// the script reads as 9'8.
			String strNumberArg = TextUtils.htmlEncode(jsEscape(strNumber));
			strBirthDayDetails = strBirthDayDetails+"" +
					"<tr><td> <a href=\"#\" onclick='showAndroidToast1(\""+strNumberArg+"\")'>" +
					TextUtils.htmlEncode(strUserData[0].substring(strUserData[0].indexOf("=")+1).toUpperCase())+
							"</a></td><td>" +
							TextUtils.htmlEncode(strNumber)+"</td><td>" +
							"<input type='button' value='SMS' " +
							"onClick='showAndroidToast(\""+strNumberArg+"\")'/></td></tr>";
		}
		strBirthDayDetails = strBirthDayDetails + "</table>";
			setPopUpDesc.setBackgroundColor(Color.TRANSPARENT);
			setPopUpDesc.loadDataWithBaseURL(null, strBirthDayDetails, "text/html", "utf-8", null);
			yuvaInfo.setVisibility(View.VISIBLE);
			// Marks the pop-up as open so Back closes it.
			counter = 1;
		}else{
			Toast.makeText(getApplicationContext(), "No One Has "+strEventType+" Today",  Toast.LENGTH_SHORT).show();
		}
	}

	/** Sets a ticker's text on the UI thread; the thread that loads the lists calls it. */
	private void showTicker(final TextView ticker, final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				ticker.setText(text);
				// A TextView with marquee ellipsizing scrolls only while selected, so selecting it
				// starts the ticker moving without focus.
				ticker.setSelected(true);
			}
		});
	}

	private static String jsEscape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '"' || c == '\'') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		@SuppressWarnings("deprecation")
		public void showToast(String smsNumber,String strEvent){
			String strMsgData = "";
			// The signature keeps the text after the first "=" of the user name; with no "=",
			// indexOf gives -1 and substring(0) keeps the whole name, so "name=Ravi" and "Ravi"
			// both sign as "Ravi".
			if(!strUserName.equals("Guest")){
				if(strEvent.equals("Birth Day")){
					strMsgData="Wish You Many Many Happy Returns Of The Day.\n" +
								"Happy Birth Day.\n\n"+
								strUserName.substring(strUserName.indexOf("=")+1)+"-"+strCity+
								"\nSent from Yuvasangh App";
				}else{
					strMsgData="Wishing Both Of You Many Many Happy Returns Of The Day.\n" +
							"Happy Marriage Anniversary.\n\n"+
							strUserName.substring(strUserName.indexOf("=")+1)+"-"+strCity+
							"\nSent from Yuvasangh App";
				}
			}else{
				if(strEvent.equals("Birth Day")){
					strMsgData="Wish You Many Many Happy Returns Of The Day.\n" +
								"Happy Birth Day.\n" +
								"Sent from Yuvasangh App";
				}else{
					strMsgData="Wishing Both Of You Many Many Happy Returns Of The Day.\n" +
							"Happy Marriage Anniversary.\n" +
							"Sent from Yuvasangh App";
					
				}
			}
			
			// Opens an SMS composer with the body and the number prefixed by "0". If no app
			// handles the intent, startActivity throws and a second try names an explicit composer
			// component; if that fails too, a toast asks the user to retry.
			try{
				Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			    smsIntent.putExtra("sms_body", strMsgData);
			    smsIntent.putExtra("address", "0"+smsNumber);
			    smsIntent.setType("vnd.android-dir/mms-sms");
			    startActivity(smsIntent);
			    
			}catch(Exception e){
				try{
					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
				    smsIntent.putExtra("sms_body", strMsgData);
				    smsIntent.putExtra("address", "0"+smsNumber);
				    smsIntent.setClassName("com.android.mms","com.android.mms.ui.ConversationComposer");
				    smsIntent.setType("vnd.android-dir/mms-sms");
				    startActivity(smsIntent);
				}
				catch(Exception e1){
					Toast.makeText(getApplicationContext(), "Please Try Later...", Toast.LENGTH_LONG).show();
				}
			}
		}

		@JavascriptInterface
		@SuppressWarnings("deprecation")
		public void showToast1(String smsNumber) {
			// The profile request runs on its own thread. The reply is cut to the text between the
			// first "{" and the first "}", each "=" becomes " :</td><td> " and the result is split
			// on ";". So "city=X" becomes "city :</td><td> X", and the text after the 9-character
			// "</td><td>" marker, trimmed, is "X".
			Thread th = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {	
						strUserDetails = cc.userfullDetails(smsNumber);
						strUserDetails = strUserDetails.substring(strUserDetails
									.indexOf("{") + 1, strUserDetails.indexOf("}"));
						strUserDetails = strUserDetails.replace("=", " :</td><td> ");
						String strDetails[] = strUserDetails.split(";");
						
						// After the first ":" and trim, field 2 looks like "</td><td> Ravi ". The
						// name cut below starts 5 characters past "<td>" and stops at the last
						// space, so it yields "Ravi". With no space after the value, the end falls
						// before the start, substring throws and the catch shows the retry toast.
						String sname = strDetails[2].substring(strDetails[2].indexOf(":") + 1);
						sname = sname.trim();
						
						// Field 13 holds the photo URL. If opening it fails, the whole profile
						// ends in the retry toast, even though the page loads the picture itself
						// through the img tag.
						InputStream is = (InputStream) new URL(
								strDetails[13].substring(strDetails[13]
										.indexOf("</td><td>") + 9).trim()).getContent();
						String s = strDetails[13].substring(strDetails[13]
								.indexOf("</td><td>") + 9);
						s = s.trim();
						Log.i("", ""+s);
						Log.e("",sname.substring(sname.indexOf("<td>") + 5,sname.lastIndexOf(" ")).trim());
							Drawable.createFromResourceStream(getResources(),
									null, is, "", null);
							is.close();
							// Each value is HTML-encoded before it goes into the table. Fields 2
							// and 3 form the name, followed by native place, region and central
							// designation, mobile, address, city, blood group and email from
							// fields 4, 6, 7, 11, 14, 15, 17 and 18; too few fields throws into
							// the catch.
							String strFinalDetails = "<table width='100%'>"+
					"<tr><th colspan='2' rowsapn='4'>User Profile</th></tr>"+
					"<tr><td width=\"100%\" align='center'><img src = \""+
							TextUtils.htmlEncode(strDetails[13].substring(strDetails[13]
								.indexOf("</td><td>") + 9).trim())+"\" height=\"100\" width=\"100\" /></td></tr>"+
							"<tr><td width='50%' >Name :"+TextUtils.htmlEncode(sname.substring(sname.indexOf("<td>") + 5,sname.lastIndexOf(" ")).trim())+" "+TextUtils.htmlEncode(strDetails[3].substring(strDetails[3].indexOf("</td><td>") + 9).trim())+"</td></tr>"+
							"<tr><td style='float:left;'>Native :"+TextUtils.htmlEncode(strDetails[4].substring(strDetails[4].indexOf("</td><td>") + 9).trim())+"</td></tr>"+
							"<tr><td style='float:left;'>Region Designation :"+TextUtils.htmlEncode(strDetails[6].substring(strDetails[6].indexOf("</td><td>") + 9).trim())+"</td></tr>"+
							"<tr><td style='float:left;'>Central Designation :"+TextUtils.htmlEncode(strDetails[7].substring(strDetails[7].indexOf("</td><td>") + 9).trim())+"</td></tr>"+
							"<tr><td style='float:left;'>Mobile :"+TextUtils.htmlEncode(strDetails[11].substring(strDetails[11].indexOf("</td><td>") + 9).trim())+"</td></tr>"+
							"<tr><td style='float:left;'>Address :"+TextUtils.htmlEncode(strDetails[14].substring(strDetails[14].indexOf("</td><td>") + 9).trim())+"</td></tr>"+
							"<tr><td style='float:left;'>City :"+TextUtils.htmlEncode(strDetails[15].substring(strDetails[15].indexOf("</td><td>") + 9).trim())+"</td></tr>"+
							"<tr><td style='float:left;'>Bloood Group :"+TextUtils.htmlEncode(strDetails[17].substring(strDetails[17].indexOf("</td><td>") + 9).trim())+"</td></tr>"+
							"<tr><td style='float:left;'>Email :"+TextUtils.htmlEncode(strDetails[18].substring(strDetails[18].indexOf("</td><td>") + 9).trim())+"</td></tr>"+
						"</table>";
							// WebView loading and visibility changes must run on the UI thread, so
							// they are posted there from this worker.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									setPopUpDesc1.setBackgroundColor(Color.TRANSPARENT);
									setPopUpDesc1.loadDataWithBaseURL(null, strFinalDetails, "text/html", "utf-8", null);
									yuvaInfo1.setVisibility(View.VISIBLE);
								}
							});
							counter = 1; 
						
				
					
					}catch(Exception e){
						// Any network or parsing failure above, such as a missing brace or field,
						// lands here and shows the retry toast on the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "Please Try Later...", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			});
			th.start();
		}
	}

}
