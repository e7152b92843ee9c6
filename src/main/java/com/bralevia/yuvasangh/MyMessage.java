/*
 * Shows a three-tab message screen where each tab hosts MessageData, launched with the caller's
 * user id, login mode and user name plus a dataFor value. onCreate checks connectivity through
 * CommonClass before building anything. makeTabIndicator builds the styled label view used for
 * every tab.
 */
package com.bralevia.yuvasangh;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TextView;

import com.bralevia.common.CommonClass;

public class MyMessage extends TabActivity {
	
	//declare helper and user data
	CommonClass cc;
	String strUserId, strUserName, strLoginMode;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.central_data);
		
		//Check internet connection
		cc = new CommonClass();
	ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Tabs are built only when online; when offline the layout is shown with an empty tab
		// host.
		if (cc.isOnline(connectivityManager)) {
			//read user data passed by the caller
			Bundle extras = getIntent().getExtras();			
			 // The launching intent is expected to carry the LoginMode, UserId and userName
			 // extras.
			 strLoginMode = extras.getString("LoginMode");
			 strUserId = extras.getString("UserId");
			 strUserName = extras.getString("userName");
			 
			//set intent data
			 Bundle bData = new Bundle();
			 // One bundle is reused for all three tabs. putExtras copies its current entries into
			 // each intent, so overwriting dataFor later leaves earlier intents unchanged.
			 bData.putString("UserId", strUserId);
			 bData.putString("LoginMode", strLoginMode);
			 bData.putString("userName", strUserName);
			
			TabHost tabHost = getTabHost();
			TabHost.TabSpec tab1;
			TabHost.TabSpec tab2;
			TabHost.TabSpec tab3;  			
			Intent intent;
			
			intent = new Intent(this, MessageData.class);		
			bData.putString("dataFor", "inbox");
			intent.putExtras(bData);
		    tab1 = tabHost.newTabSpec("Inbox").setIndicator(makeTabIndicator("Inbox")).setContent(intent);
			    
			intent = new Intent(this, MessageData.class);
			bData.putString("dataFor", "outbox");
			intent.putExtras(bData);
			tab2 = tabHost.newTabSpec("Sent").setIndicator(makeTabIndicator("Sent")).setContent(intent);
			    
			intent = new Intent(this, MessageData.class);
			bData.putString("dataFor", "inbox");
			intent.putExtras(bData);
			tab3 = tabHost.newTabSpec("Schedule").setIndicator(makeTabIndicator("Schedule")).setContent(intent);
	        
	    	// Tabs are added in this order, so Inbox is the first and initially selected tab.
	    	tabHost.addTab(tab1);
			tabHost.addTab(tab2);	
			tabHost.addTab(tab3);											
		}
	}
	
	private TextView makeTabIndicator(String text) {
		TextView tv = new TextView(this);
		// Height is fixed at 50 pixels, and weight 1 gives each tab an equal share of any spare
		// row width.
		LayoutParams params = new LinearLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, 50, 1.0f);
		params.setMargins(1, 0, 1, 0);
		tv.setLayoutParams(params);
		tv.setText(text);
		// The font is loaded from assets on every call, so once per tab.
		Typeface Font = Typeface.createFromAsset(getAssets(),"HELVETIN_0.TTF");
		tv.setTypeface(Font);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundDrawable(getResources().getDrawable(
		R.drawable.tab_indicator));
		tv.setPadding(10, 0, 10, 0);
		return tv;
		}


}
