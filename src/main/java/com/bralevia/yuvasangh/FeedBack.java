/*
 * Collects feedback and sends it to the server. When online, onCreate starts the banner download
 * on a worker thread and wires the form and header buttons. In "user" mode it also fills sender,
 * contact and email from default shared preferences and locks those fields. On Send, onClick
 * checks contact, description and sender in that order, then a worker thread calls cc.sendFeed
 * with today's date; a reply of "1" shows a thank-you dialog whose OK button opens LogInPage.
 * Offline, only the connection warning is shown and no listeners are set.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bralevia.common.CommonClass;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedBack extends Activity implements View.OnClickListener {

	Button btnSend, btnCancel, btnAbout, btnHelp, btnExit, btnContact, btnShowFeedBack;
	EditText feedDesc, feedSender, feedContact, feedEmail;
	CommonClass cc;
	Button adbanner;
	/**
	 * Reused by showToast, which replaces it on each call.
	 */
	Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		cc = new CommonClass();
        ConnectivityManager cm =
        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        String usermode = getIntent().getStringExtra("usermode");
        adbanner = (Button)findViewById(R.id.btnAddBanner);
        if(cc.isOnline(cm))
		{
        	Thread th1 = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try{
            			URL url = new URL("http://www.community-portal.example/app/advertise/20.png");
            			URLConnection conn = url.openConnection();
            			conn.connect();
            			InputStream is = conn.getInputStream();
            			BufferedInputStream bis = new BufferedInputStream(is);
                        
            			final Bitmap bm = BitmapFactory.decodeStream(bis);
            			bis.close();
            			// decodeStream gives null for undecodable data; the throw sends that case
            			// and any network error to the bundled ad drawable.
            			if (bm == null) throw new IOException("Not an image: " + url);
            			runOnUiThread(new Runnable() {
            				public void run() {
            					adbanner.setBackgroundDrawable(new BitmapDrawable(bm));
            				}
            			});
                        
            		}
            		catch(Exception e){
            			runOnUiThread(new Runnable() {
            				public void run() {
            					adbanner.setBackgroundResource(R.drawable.ad);
            				}
            			});
            			
            		}
					
				}
			});
        	th1.start();
		feedSender 	 	= (EditText) findViewById(R.id.feedSender);		
		feedDesc 		= (EditText) findViewById(R.id.feedDesc);
		feedContact 	= (EditText) findViewById(R.id.feedMobile);	
		feedEmail 		= (EditText) findViewById(R.id.feedEmail);	
		
		btnSend = (Button) findViewById(R.id.btnCreate);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnShowFeedBack = (Button) findViewById(R.id.btnShowFeedBack);

		btnSend.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnShowFeedBack.setOnClickListener(this);
		
		btnAbout = (Button)findViewById(R.id.btnAboutUs);	        
		btnHelp = (Button)findViewById(R.id.btnHelp);
		btnContact = (Button)findViewById(R.id.btnContact);
		btnExit = (Button)findViewById(R.id.btnExit);
		
		btnAbout.setOnClickListener(this);
		btnHelp.setOnClickListener(this);
		btnContact.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		
		Resources res = getResources();
		btnAbout.setBackgroundDrawable(res.getDrawable(R.drawable.icon_home));
		btnExit.setBackgroundDrawable(res.getDrawable(R.drawable.icon_back));
		btnContact.setVisibility(View.GONE);
		btnHelp.setVisibility(View.GONE);
		
		// Any mode other than "user" leaves the three fields empty and editable.
		if(usermode.equals("user"))
		{
			SharedPreferences my = PreferenceManager.getDefaultSharedPreferences(this);
			String LoginUserName = my.getString("LoginUserName", "");
	        String Email = my.getString("Email", "");		        
	        String UserID = my.getString("UserID", "");		        
	        // Keys map as UserID to sender, LoginUserName to contact and Email to email; missing
	        // keys give empty text.
	        feedSender.setText(UserID);
	        feedContact.setText(LoginUserName);
	        feedEmail.setText(Email);
	        // Focus goes to the one field left editable in this mode.
	        feedDesc.requestFocus();
	        feedContact.setEnabled(false);
	        feedSender.setEnabled(false);
	        feedEmail.setEnabled(false);
		}}
        else
        {
        	cc.netConnectionWarning(this,this);
        }
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) 
		{

		case R.id.btnCreate:
			try 
			{
				// Only the length is tested, so exactly ten characters of any kind pass; this
				// check runs before description and sender.
				if (feedContact.getText().toString().length() != 10) 
				{		
					showToast("Please Enter Your Contact Number In 10 Digits Only.");				
				} 
				else if (!feedDesc.getText().toString().equals("") && feedDesc.getText().toString().length() > 0) 
				{
					if (!feedSender.getText().toString().equals("") && feedSender.getText().toString().length() > 0) 
					{
						Thread th = new Thread(new Runnable() {

							@Override
							public void run() {
								// "yyyy-MM-dd" zero-pads month and day, e.g. month 5 day 9 become
								// "05" and "09".
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
								String strCreatedDate = df.format(new Date());
								
								// Field text is read when the worker runs, not at the moment of
								// the click.
								String strFeedSender = feedSender.getText().toString();
								String strFeedDescription = feedDesc.getText().toString();
								
								String strFeedContact = feedContact.getText().toString();
								String strFeedEmail = feedEmail.getText().toString();
								
								try 
								{
									String strFeedData = cc.sendFeed(strFeedSender, strFeedContact, strFeedEmail, strFeedDescription, strCreatedDate);
									// Any reply other than "1" ends silently, with no dialog or
									// toast.
									if (strFeedData.equals("1")) 
									{
										runOnUiThread(new Runnable() {

															public void run() 
															{
																// Built and shown through runOnUiThread because the
																// worker cannot touch views.
																AlertDialog alertDialog = new AlertDialog.Builder(FeedBack.this).create();
																alertDialog.setTitle("Your Feedback is successfully Sent.!");
																alertDialog.setMessage("Thanks For Your Feedback");
																alertDialog.setButton("OK",new DialogInterface.OnClickListener() 
																{
																	public void onClick(DialogInterface dialog, int which) {
																		// OK opens LogInPage without finishing this
																		// activity.
																		Intent intMain = new Intent(FeedBack.this,LogInPage.class);
																		startActivity(intMain);
																	}
																});
																alertDialog.show();
															}
														});
									}
								} 
								catch (Exception e) 
								{
									// Exceptions from sendFeed, including a null reply failing
									// equals, land here and show a retry toast on the UI thread.
									e.printStackTrace();
									runOnUiThread(new Runnable() {
										public void run() {
											showToast("Please Try Later...");
										}
									});
								}
							}
						});

						// The feedback is sent off the UI thread; the click does not wait for it.
						th.start();
					} 
					else
						showToast("Please Provide your Name.");
				} 
				else
					showToast("Please Give Your Feedback.");
			} 
			catch (Exception e) {
				 }
			break;

		case R.id.btnCancel:
			finish();
			break;

		case R.id.btnShowFeedBack:
			// Opens AllFeedBack.
			Intent intFeeds = new Intent(this, AllFeedBack.class);
			startActivity(intFeeds);

			break;
		case R.id.btnAboutUs:
			
			// The home button opens LogInPage here, not HomePage as in EventManager.
			Intent intYuva = new Intent(this, LogInPage.class);
			startActivity(intYuva);
			
		break;
		
		case R.id.btnExit:
			finish();
		break;
		}
	}

	/**
	 * Shows a long, centred toast; code on a worker thread reaches it only through runOnUiThread.
	 */
	public void showToast(String strMessage) 
	{
		toast = Toast.makeText(getApplicationContext(), strMessage,Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
