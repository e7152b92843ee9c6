/*
 * Shows four tabs, each hosting EventManager with the caller's UserId and LoginMode plus an
 * event_type of Past, Current, NextMonth or UpComing. Every tab label is a styled TextView built
 * by makeTabIndicator.
 */
package com.bralevia.yuvasangh;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class EventData extends TabActivity {
	String strUserId;
	String strLoginMode;
	String strDataFor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.central_data);
		Bundle bdlGetData = getIntent().getExtras();
		strUserId=bdlGetData.getString("UserId");
		strLoginMode=bdlGetData.getString("LoginMode");
		
		// One bundle is shared by all four intents, and event_type is overwritten before each
		// putExtras call. Each put and putExtras pair must stay together and in this order.
		Bundle bdl=new Bundle();
		TabHost tabHost = getTabHost(); // The activity TabHost
		bdl.putString("UserId", strUserId);
		bdl.putString("LoginMode", strLoginMode);
		Intent eventManager = new Intent(this,EventManager.class);
		bdl.putString("event_type", "Past");
		eventManager.putExtras(bdl);
		TabHost.TabSpec tabSpecPrevious = tabHost
				.newTabSpec("Past Events")
				.setIndicator(makeTabIndicator("Past Events"))
				.setContent(eventManager);
		
		Intent eventManager1 = new Intent(this,EventManager.class);
		bdl.putString("event_type", "Current");
		eventManager1.putExtras(bdl);
		TabHost.TabSpec tabSpecCurrent = tabHost
				.newTabSpec("Current Events")
				.setIndicator(makeTabIndicator("Current Events"))
				.setContent(eventManager1);
		
		Intent eventManager2 = new Intent(this,EventManager.class);
		bdl.putString("event_type", "NextMonth");
		eventManager2.putExtras(bdl);
		TabHost.TabSpec tabSpecNextMonth = tabHost
				.newTabSpec("Next Month Events")
				.setIndicator(makeTabIndicator("Next Month Events"))
				.setContent(eventManager2);
		
		Intent eventManager3 = new Intent(this,EventManager.class);
		bdl.putString("event_type", "UpComing");
		eventManager3.putExtras(bdl);
		TabHost.TabSpec tabSpecUpComing = tabHost
				.newTabSpec("Up Coming Events")
				.setIndicator(makeTabIndicator("Up Coming Events"))
				.setContent(eventManager3);
		
		//Adding all TabSpec to TabHost
		tabHost.addTab(tabSpecCurrent); // Adding eventManager tab
		// Tabs appear in the order they are added. Current, added just above, comes first and is
		// the tab shown on open, followed by Past, Next Month and Up Coming.
		tabHost.addTab(tabSpecPrevious); // Adding eventManager tab
		tabHost.addTab(tabSpecNextMonth); // Adding eventManager tab
		tabHost.addTab(tabSpecUpComing); // Adding eventManager tab
	}
	
	/**
	 * Builds one tab label with a fixed 75-pixel height and weight 1, so labels share the row
	 * width evenly. The font is loaded from the app's assets on every call, and tab_indicator is
	 * the background.
	 */
	private TextView makeTabIndicator(String text) {
		TextView tabView = new TextView(this);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT, 75,1.0f);
		lp3.setMargins(1,0,1,0);
		tabView.setLayoutParams(lp3);
		tabView.setText(text);
		tabView.setTypeface(Typeface.createFromAsset(getAssets(), "HELVETIN_0.TTF"));
		tabView.setTextColor(Color.BLACK);
		tabView.setGravity(Gravity.CENTER);
		tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator));
		tabView.setPadding(5, 0, 5, 0);
		return tabView;
	}
}
