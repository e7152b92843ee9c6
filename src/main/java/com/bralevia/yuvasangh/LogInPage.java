/*
 * Builds the entry screen. It starts two worker threads: one downloads a banner image and one
 * fetches a news string, and each posts its result back through runOnUiThread because views may
 * only be changed on the UI thread. One activity-level click handler routes the login, guest,
 * about, help, contact and exit buttons. About and help load inline HTML into a WebView and show
 * the yuvaInfo overlay. The counter field records whether that overlay is open, so the close icon
 * and the back key hide it before back can leave the app.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevia.common.CommonClass;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** Login page...
 * this page lets the user log in, go as a guest or
 * get information about the organisation... there are two buttons which show the help and about us data
 * in a pop up...
 *
 */
public class LogInPage extends Activity implements OnClickListener{

	Button btnLogin, btnGuest;
	CommonClass cc;
	Button btnAbout,btnHelp,btnContact , btnExit, adBanner , adbanner;
	Typeface tf;
	Intent intMain;
	Bundle bdl;
	TextView setAlertMessage ;
	String[] strNames;
	//Mode of Login
		String strLoginMode = "user";
		
		WebView setPopUpDesc;
		RelativeLayout yuvaInfo;
		ImageView btnCloseDetails;
		RelativeLayout imageLayout;
		
	
	//Text For Pop Up
	String strPopUpAbout;
	String strPopUpHelp;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_in_page);
		//bundle object for sending the login mode to YuvaSangh
		bdl = new Bundle();
		// This preset intent is not what gets started: every onClick branch that starts an
		// activity first replaces intMain with a new Intent.
		intMain = new Intent(LogInPage.this, YuvaSangh.class);
		// adbanner and adBanner look up the same view id, so they hold the same Button.
		adbanner = (Button) findViewById(R.id.btnAddBanner);
		
		cc = new CommonClass();
		final ConnectivityManager cm = (ConnectivityManager)
		getSystemService(CONNECTIVITY_SERVICE);
		
		imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		
		// The banner download runs only when isOnline reports a connection; otherwise the warning
		// is shown and the banner keeps the bundled ad set further down.
		if(cc.isOnline(cm))
		{
			 // The network read runs off the UI thread, and only the final view update is posted
			 // back to the UI thread.
			 Thread th1 = new Thread(new Runnable()  
			    {
			        public void run()   
			        {
			            try   
			            {   
			                URL url = new URL("http://www.community.example/youthforum/advertise/3.png");  
			                URLConnection conn = url.openConnection();   
			                conn.connect(); 
			                InputStream is = conn.getInputStream();                  
			                BufferedInputStream bis = new BufferedInputStream(is);                   
			                // decodeStream yields null for data it cannot decode; that falls back
			                // to the bundled ad like a failed download.
			                final Bitmap bm = BitmapFactory.decodeStream(bis);   
			                bis.close();
			                if (bm == null) throw new IOException("Not an image: " + url);
			                LogInPage.this.runOnUiThread(new Runnable()   
			                {   
			                    public void run()   
			                    {  
			                    	adbanner.setBackgroundDrawable(new BitmapDrawable(bm));
			                    }   
			                });   
			            }   
			            catch(Exception e)   
			            {  
			            	LogInPage.this.runOnUiThread(new Runnable()   
			                {   
			                    public void run()   
			                    {    
			                    	adbanner.setBackgroundResource(R.drawable.ad);
			                    }});
			        }   
			        }
			    });   
			    th1.start();
		}
		else
		{
			cc.netConnectionWarning(this,this);
		}
		
		
		//Set Text For The About Page
		strPopUpAbout = "<div align='justify'><center><h3>About Sample Youth Forum</h3></center><p>  " +
		  		"Sample Community Society provides platform for the interaction amongst the Gujaratis World over, " +
		  		"<br>and functions as an umbilical cord between the Gujaratis settled outside Gujarat and the people of Gujarat." +
		  		"</p></div>";
		
		//Set Text For The Page Help
				strPopUpHelp = "<div align='justify'> <center><h3>Contact Us</h3> </center>" +
						"<table width='100%'><tr><th colspan='2' rowsapn='4'>Central President</th></tr><tr><td style='float:left;'>Name: </td><td>Sample Person A</td></tr><tr><td style='float:left;'>Mobile: </td><td>00000 00001</td></tr><tr><td style='float:left;'>Email: </td><td>contact.a@mail.example</td></tr><tr><td style='float:left;'>Address: </td><td rowspan='4'>1 Sample Road, Sample City - 000 001</td></tr></table><br><br><table width='100%'><tr><th colspan='2' rowsapn='4'>General Secretary</th></tr><tr><td style='float:left;'>Name: </td><td>Sample Person B</td></tr><tr><td style='float:left;'>Mobile: </td><td>00000 00002</td></tr><tr><td style='float:left;'>Email: </td><td> contact.b@mail.example</td></tr><tr><td style='float:left;'>Address: </td><td rowspan='4'>2 Sample Road, Sample City - 000 002</td></tr></table>" +
						"" +
						"<br><br><table width='100%'> <tr> <th colspan='2' rowsapn='4'> GUJARAT</th></tr> <tr><td style='float:left;'>Name: </td><td>SAMPLE PERSON C</td></tr><tr><td style='float:left;'>Mobile: </td><td>0000000003</td></tr></table>" +
						"" +
						"<br><table width='100%'> <tr> <th colspan='2' rowsapn='4'> DELHI</th></tr> <tr><td style='float:left;'>Name: </td><td>SAMPLE PERSON D</td></tr><tr><td style='float:left;'>Mobile: </td> <td> 0000000004</td></tr></table>" +
						"" +
						"<br><table width='100%'> <tr> <th colspan='2' rowsapn='4'> ANDHRA PRADESH</th></tr> <tr><td style='float:left;'>Name: </td><td>SAMPLE PERSON E</td></tr><tr><td style='float:left;'>Mobile: </td><td>0000000005</td></tr></table>" +
						"<br> <table width='100%'> <tr> <th colspan='2' rowsapn='4'> CHHATTISGARH</th></tr> <tr><td style='float:left;'>Name: </td><td>SAMPLE PERSON F</td></tr><tr><td style='float:left;'>Mobile: </td><td>0000000006</td></tr> <tr><td style='float:left;'>Email: </td><td>contact.f@mail.example</td></tr></table>" +
						"<br> <table width='100%'> <tr> <th colspan='2' rowsapn='4'> KARNATAKA</th></tr> <tr><td style='float:left;'>Name: </td><td>SAMPLE PERSON G</td></tr><tr><td style='float:left;'>Mobile: </td><td>0000000007</td></tr></table>" +
						"<br> <table width='100%'> <tr> <th colspan='2' rowsapn='4'> MADHYA PRADESH</th></tr> <tr><td style='float:left;'>Name: </td><td>SAMPLE PERSON H</td></tr><tr><td style='float:left;'>Mobile: </td><td>0000000008</td></tr></table>" +
						"<br> <table width='100%'> <tr> <th colspan='2' rowsapn='4'> MAHARASHTRA</th></tr> <tr><td style='float:left;'>Name: </td><td> SAMPLE PERSON I</td></tr><tr><td style='float:left;'>Mobile: </td><td>0000000009</td></tr><tr><td style='float:left;'>Email: </td><td>contact.i@mail.example</td></tr></table></div>";

		
		yuvaInfo = (RelativeLayout) findViewById(R.id.yuvaInfo);
		

		// The overlay starts hidden, matching counter's starting value of 0.
		yuvaInfo.setVisibility(View.GONE);
		//For load webview
		setPopUpDesc = (WebView)findViewById(R.id.set_pop_up_desciption);
		
		btnCloseDetails = (ImageView) findViewById(R.id.btnClosePopUp);
		
		
		btnCloseDetails.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resetting counter means the next back press leaves the screen instead of closing
				// an overlay that is already hidden.
				counter=0;
				yuvaInfo.setVisibility(View.GONE);
			}
		});
		
		
		imageLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
            	// Opens the site in whichever installed app handles ACTION_VIEW for web URLs.
            	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youthforum.example"));
                startActivity(browserIntent); 
			}
		});
		
		Resources res = getResources();
        Drawable drawable;
		drawable = res.getDrawable(R.drawable.ad);
		adBanner = (Button) findViewById(R.id.btnAddBanner);
		// This bundled ad is set while onCreate still runs on the UI thread. Runnables posted by
		// the download thread cannot run until onCreate returns, so a downloaded image always
		// replaces this one, never the other way round.
		adBanner.setBackgroundDrawable(drawable);
		
		btnLogin=(Button)findViewById(R.id.btnLogIn);
		btnGuest=(Button)findViewById(R.id.btnGuest);
		btnLogin.setOnClickListener(this);
		btnGuest.setOnClickListener(this);
		
		btnAbout = (Button) findViewById(R.id.btnAboutUs);
		btnHelp = (Button) findViewById(R.id.btnHelp);
		btnContact = (Button) findViewById(R.id.btnContact);
		btnExit = (Button) findViewById(R.id.btnExit);
				
		drawable = res.getDrawable(R.drawable.icon_feedback);
		btnContact.setBackgroundDrawable(drawable);
		
		
		btnAbout.setOnClickListener(this);
		btnHelp.setOnClickListener(this);
		btnContact.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		
		
		//Default Typeface For The Login Buttons
        tf = Typeface.createFromAsset(getAssets(),"HelveticaBold.ttf");
		btnLogin.setTypeface(tf);
		btnGuest.setTypeface(tf);
		
		cc = new CommonClass();
		setAlertMessage = (TextView) findViewById(R.id.alertNews);
		
		
		
		
		// The news text is fetched on a worker thread, and the ticker is set through runOnUiThread,
		// so the screen does not wait for the network.
		try{
			 Thread th = new Thread(new Runnable() {
					public void run() {
						try{
							 // The worker thread uses the cc instance assigned just above, not the
							 // first one, because the thread starts after that assignment.
							 String strNewsData = cc.newsData();// getting here data
							 // Records are separated by commas. If the result is null, split
							 // throws and the catch below clears the ticker.
							 strNames = strNewsData.split(",");
							 
							 String finalData = "";
							 for(int i=0; i < strNames.length; i++ )
							 {
								 
							 // Only the first ';'-separated field of each record is used.
							 String[] strUserData = strNames[i].split(";");
				                
				                // The text after the first '=' is kept, and indexOf returning -1
				                // keeps the whole field. For example, "t=Meet;x=1,t=Camp" becomes
				                // "\nMeet\nCamp", with a newline before every item.
				                finalData = finalData + "\n" + strUserData[0].substring(strUserData[0].indexOf("=")+1);
							 }
							 
							 final String news = finalData;
							 runOnUiThread(new Runnable() {
								 public void run() {
									 setAlertMessage.setText(news);
									 // Selecting the TextView is what lets a marquee-ellipsized
									 // TextView scroll, if the layout sets that ellipsizing.
									 setAlertMessage.setSelected(true);
								 }
							 });
						 
							} catch (Exception e) {
								runOnUiThread(new Runnable() {
									public void run() {
										setAlertMessage.setText("");
									}
								});
							}
					}
				});
				th.start();
			
			
			
			}
		catch (Exception e) {
			// This outer catch only covers creating and starting the thread; exceptions inside
			// run() are handled by the inner catch.
			System.out.println(e.toString());
			setAlertMessage.setText("");
		}
		
		
		
	}

	/**
	 * Holds 1 while the about or help overlay is shown and 0 otherwise; it is read by
	 * onBackPressed.
	 */
	int counter = 0;																																																																																										

	@Override
	public void onBackPressed() {
		
		// While the overlay is open, back only hides it and resets the flag.
		if(counter > 0)
		{
			counter = 0;
			yuvaInfo.setVisibility(View.GONE);
		}else
		{
			super.onBackPressed();
			// super.onBackPressed finishes this activity, and System.exit(0) then ends the whole
			// process.
			System.exit(0);
		}
	}
	
	@Override
	public void onClick(final View v) {

		switch (v.getId()) {

		case R.id.btnAboutUs:
			counter=1;
			// A transparent background lets the overlay's layout show behind the HTML.
			setPopUpDesc.setBackgroundColor(Color.TRANSPARENT);
			// With a null base URL the HTML is rendered as given, with no page address to resolve
			// relative links against.
			setPopUpDesc.loadDataWithBaseURL(null, strPopUpAbout,"text/html", "utf-8", null);
        	yuvaInfo.setVisibility(View.VISIBLE);
			break;
			
		case R.id.btnHelp:
			counter=1;
			setPopUpDesc.setBackgroundColor(Color.TRANSPARENT);
			setPopUpDesc.loadDataWithBaseURL(null, strPopUpHelp,"text/html", "utf-8", null);
        	yuvaInfo.setVisibility(View.VISIBLE);	
			break;
			
		case R.id.btnContact:
			intMain = new Intent(LogInPage.this, FeedBack.class);
			// The stored LoginUserName, Email and UserID are blanked before FeedBack opens, and
			// usermode "none" tells it no user is signed in.
			final SharedPreferences mypref = PreferenceManager.getDefaultSharedPreferences(this);
			 SharedPreferences.Editor Editor1 = mypref.edit();
			 Editor1.putString("LoginUserName", "");
			 Editor1.putString("Email", "");
			 Editor1.putString("UserID", "");
			 // commit writes the preferences synchronously, so they are already saved when
			 // FeedBack starts.
			 Editor1.commit();
			intMain.putExtra("usermode", "none");
			startActivity(intMain);
			break;
		
			
		case R.id.btnExit:
			finish();
			// finish alone would only close this activity; exit also ends the process.
			System.exit(0);
			break;
			
		case R.id.btnLogIn:
			intMain = new Intent(LogInPage.this, YuvaSangh.class);
			// bdl is a single Bundle shared by both login branches, so LoginMode is overwritten on
			// each click and only the latest value is added to the intent.
			bdl.putString("LoginMode", "user");
			intMain.putExtras(bdl);
			startActivity(intMain);
			break;
			
		case R.id.btnGuest:
			
			intMain = new Intent(LogInPage.this, YuvaSangh.class);
			// The guest branch differs from login only in this LoginMode value.
			bdl.putString("LoginMode", "guest");
			intMain.putExtras(bdl);
			startActivity(intMain);
			break;
		}
	}
 
}
